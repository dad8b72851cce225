// Stand-in for Forge's ModConfig.
package net.minecraftforge.fml.config;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public ForgeConfigSpec getSpec() { return spec; }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public enum Type { COMMON, CLIENT, SERVER }
}
