/*
 * Registers two client commands for trying out the explosion FOV effect. testexplosionfov clears
 * all ExplosionFovHandler effects and then calls an explosion at the player's feet, and
 * resetexplosionfov only clears the effects. Both report back through the command source.
 */
package org.gd656.gd656peek.client;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gd656peek", value = Dist.CLIENT)
public class TestExplosionCommand {

    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        
        // 手动触发爆炸FOV测试命令
        dispatcher.register(Commands.literal("testexplosionfov")
                .executes(context -> {
                    // getPlayer gives null when the command does not come from a player, and then
                    // nothing happens.
                    Player player = context.getSource().getPlayer();
                    if (player != null) {
                        System.out.println("[GD656Peek] 手动触发爆炸FOV效果测试");
                        // 重置所有效果
                        ExplosionFovHandler.resetAllEffects();
                        // 触发一次爆炸来测试效果
                        player.level().explode(player, player.getX(), player.getY(), player.getZ(), 4.0f, false, Level.ExplosionInteraction.TNT);
                        context.getSource().sendSuccess(() -> Component.literal("已触发爆炸FOV效果测试"), false);
                    }
                    // Reports one success whether or not a player was found.
                    return 1;
                })
        );
        
        // 重置所有爆炸效果命令
        dispatcher.register(Commands.literal("resetexplosionfov")
                .executes(context -> {
                    ExplosionFovHandler.resetAllEffects();
                    context.getSource().sendSuccess(() -> Component.literal("已重置爆炸FOV效果"), false);
                    return 1;
                })
        );
    }
}
