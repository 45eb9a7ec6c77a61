// Stand-in for brigadier's CommandDispatcher: holds the command tree, parses a line through it and
// runs the command of the node the line ends on.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new LinkedHashMap<>();
        Command<S> command = find(root, new StringReader(input), source, args, true);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source, input, new HashMap<>(args)));
    }

    /** The command of the deepest usable path that consumes the whole line (trying children in order), or null. */
    private Command<S> find(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args, boolean atRoot) throws CommandSyntaxException {
        if (!reader.canRead()) return node.getCommand();
        if (!atRoot) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException argumentError = null;
        // Children are tried in the order they were added, and the first path that ends on a node
        // with a command wins; brigadier instead tries only the matching literal when there is
        // one, and ranks every successful parse.
        for (CommandNode<S> child : new ArrayList<>(node.getChildren())) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Object value;
            try {
                value = child.parse(reader);
            } catch (CommandSyntaxException e) {
                if (child instanceof ArgumentCommandNode) argumentError = e;
                continue;
            }
            if (child instanceof ArgumentCommandNode) args.put(child.getName(), value);
            Command<S> found = find(child, reader, source, args, false);
            if (found != null) return found;
            args.remove(child.getName());
        }
        if (argumentError != null) throw argumentError;
        return null;
    }

    /** Completions for the last word of a partial line, from literal names and argument suggestion providers. */
    public List<String> suggest(String partial, S source) throws CommandSyntaxException {
        int space = partial.lastIndexOf(' ');
        CommandNode<S> node = root;
        Map<String, Object> args = new LinkedHashMap<>();
        if (space >= 0) {
            StringReader reader = new StringReader(partial.substring(0, space));
            node = walk(root, reader, source, args);
            if (node == null) return List.of();
        }
        String word = partial.substring(space + 1);
        List<String> out = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            // Literal names match the typed word case-sensitively here, while brigadier compares
            // both in lower case.
            if (child instanceof LiteralCommandNode<S> literal && literal.getLiteral().startsWith(word)) out.add(literal.getLiteral());
            // An argument without its own provider offers nothing here, whereas brigadier falls
            // back to its argument type's suggestions.
            if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                var builder = new com.mojang.brigadier.suggestion.SuggestionsBuilder(word);
                out.addAll(argument.getCustomSuggestions().getSuggestions(new CommandContext<>(source, partial, args), builder).join().texts());
            }
        }
        return out;
    }

    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) {
        boolean atRoot = node == root;
        if (!reader.canRead()) return node;
        if (!atRoot) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            try {
                Object value = child.parse(reader);
                if (child instanceof ArgumentCommandNode) args.put(child.getName(), value);
            } catch (CommandSyntaxException e) {
                continue;
            }
            CommandNode<S> found = walk(child, reader, source, args);
            if (found != null) return found;
        }
        return null;
    }
}
