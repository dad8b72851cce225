// Stand-in for Forge's mod loading: the host's start, and the Mods list's config button.
package net.minecraftforge.fml;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ModLoader {
    private static ModLoadingContext context;

    /** Constructs the @Mod class, registers the subscribers on their buses, loads the configs from gameDir/config. */
    public static void start(Path gameDir, Class<?>... modClasses) throws Exception {
        IEventBus modBus = IEventBus.create();
        for (Class<?> modClass : modClasses) {
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod != null) {
                context = new ModLoadingContext(mod.value());
                modClass.getConstructor().newInstance();
            }
            Mod.EventBusSubscriber subscriber = modClass.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(modClass);
            }
        }
        Files.createDirectories(gameDir.resolve("config"));
        for (ModConfig config : context.configs) {
            config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
            modBus.post(new ModConfigEvent.Loading(config));
        }
    }

    public static Screen openConfigScreen(Minecraft minecraft, Screen modsList) {
        var factory = (ConfigScreenHandler.ConfigScreenFactory)
                context.extensionPoints.get(ConfigScreenHandler.ConfigScreenFactory.class).get();
        minecraft.m_91152_(factory.screenFunction().apply(minecraft, modsList));
        return minecraft.screen;
    }
}
