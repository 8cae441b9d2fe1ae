/*
 * Declares the left and right peek key mappings, E and Q by default, limited to the in-game
 * conflict context and grouped under the mod's key category. registerKeyMappings hands both to
 * Forge when RegisterKeyMappingsEvent fires on the mod bus, and PeekAnimationManager polls their
 * isDown state.
 */
package org.gd656.gd656peek.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "gd656peek", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class KeyBindings {

    public static final KeyMapping PEEK_LEFT = new KeyMapping(
            "key.gd656peek.left_peek",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_E,  // E键
            "key.categories.gd656peek"
    );

    public static final KeyMapping PEEK_RIGHT = new KeyMapping(
            "key.gd656peek.right_peek",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_Q,  // Q键
            "key.categories.gd656peek"
    );

    // 通过事件监听器注册按键映射
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Registering them here is what lists them in the controls menu and lets the player rebind
        // them.
        event.register(PEEK_LEFT);
        event.register(PEEK_RIGHT);
    }

    public static void register() {
        // 实际注册通过事件监听器完成
    }
}
