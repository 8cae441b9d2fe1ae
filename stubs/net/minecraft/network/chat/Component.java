// Stand-in for Minecraft 1.20.1 (see README): only what GD656Peek calls.
package net.minecraft.network.chat;

/**
 * A plain-text class here; the real Component is an interface with styled parts.
 */
public class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }
}
