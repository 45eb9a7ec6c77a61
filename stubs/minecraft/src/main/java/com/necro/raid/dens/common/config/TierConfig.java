// Stand-in for Cobblemon Raid Dens' TierConfig: the settings of one raid tier.
package com.necro.raid.dens.common.config;

public record TierConfig(int maxPlayers) {}
