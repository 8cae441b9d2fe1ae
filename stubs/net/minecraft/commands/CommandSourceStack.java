// Stand-in for Minecraft 1.20.1 (see README): only what GD656Peek calls.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class CommandSourceStack {
    private final Player player;
    private final Consumer<Component> chat;

    public CommandSourceStack(Player player, Consumer<Component> chat) {
        this.player = player;
        this.chat = chat;
    }

    public Player getPlayer() {
        return player;
    }

    /** Shows the message in chat. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        chat.accept(message.get());
    }
}
