/*
 * Registers, when the mod class is constructed, a common config from MassBreakConfig.SPEC and a
 * config-screen factory that opens MassBreakConfigScreen over the given parent screen and does not
 * use the Minecraft argument.
 */
package com.example.massbreak;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("massbreak")
public class MassBreak {

    public MassBreak() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, MassBreakConfig.SPEC);
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new MassBreakConfigScreen(parent)));
    }
}
