// Stand-in for Forge's ModLoadingContext.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static ModLoadingContext current;
    private final String modId;
    final List<ModConfig> configs = new ArrayList<>();
    final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    ModLoadingContext(String modId) {
        this.modId = modId;
        current = this;
    }

    public static ModLoadingContext get() { return current; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }
}
