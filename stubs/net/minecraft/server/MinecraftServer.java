// Stand-in for Minecraft's server: a task runs at once, on the caller's (server) thread.
package net.minecraft.server;

public class MinecraftServer {
    public void execute(Runnable task) {
        task.run();
    }
}
