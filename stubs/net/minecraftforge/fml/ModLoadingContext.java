// Stand-in for Forge's ModLoadingContext: what the mod registers; with the host's start and the Mods list's button.
package net.minecraftforge.fml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ModLoadingContext {
    private static ModLoadingContext current;
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    private ModLoadingContext(String modId) {
        this.modId = modId;
    }

    public static ModLoadingContext get() { return current; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    /** Constructs the @Mod class, registers the subscribers on their buses, loads the configs from gameDir/config. */
    public static void start(Path gameDir, Class<?>... modClasses) throws Exception {
        IEventBus modBus = IEventBus.create();
        for (Class<?> modClass : modClasses) {
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod != null) {
                current = new ModLoadingContext(mod.value());
                modClass.getConstructor().newInstance();
            }
            Mod.EventBusSubscriber subscriber = modClass.getAnnotation(Mod.EventBusSubscriber.class);
            // Registers the class whatever its modid and with no side check; Forge registers only
            // for the matching mod and side.
            if (subscriber != null) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(modClass);
            }
        }
        Files.createDirectories(gameDir.resolve("config"));
        // Every type, server configs included, loads from gameDir/config here; Forge puts server
        // configs in each world's serverconfig folder.
        for (ModConfig config : current.configs) {
            config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
            modBus.post(new ModConfigEvent.Loading(config));
        }
    }

    public static Screen openConfigScreen(Minecraft minecraft, Screen modsList) {
        var factory = (ConfigScreenHandler.ConfigScreenFactory)
                current.extensionPoints.get(ConfigScreenHandler.ConfigScreenFactory.class).get();
        minecraft.m_91152_(factory.screenFunction().apply(minecraft, modsList));
        return minecraft.screen;
    }
}
