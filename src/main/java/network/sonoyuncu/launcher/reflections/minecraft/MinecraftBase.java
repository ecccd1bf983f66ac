/*
 * Declares an abstract class whose only member is a public no-argument constructor.
 */
package network.sonoyuncu.launcher.reflections.minecraft;

public abstract class MinecraftBase {
    public MinecraftBase() {
    }
}
