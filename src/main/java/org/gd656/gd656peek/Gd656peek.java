/*
 * Mod entry point: the constructor logs start-up, registers this instance and
 * TestExplosionCommand's static handlers on the Forge game bus, and hooks onClientSetup on the mod
 * bus. Client setup logs completion and calls KeyBindings.register, while the mappings themselves
 * are registered by KeyBindings' own mod-bus handler.
 */
package org.gd656.gd656peek;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.gd656.gd656peek.client.KeyBindings;
import org.gd656.gd656peek.client.TestExplosionCommand;
import org.slf4j.Logger;

@Mod("gd656peek")
public class Gd656peek {
    public static final String MODID = "gd656peek";
    private static final Logger LOGGER = LogUtils.getLogger();

    public Gd656peek() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        LOGGER.info("[六五六] GD656Peek 初始化中...");

        // 注册到 Forge 事件总线
        MinecraftForge.EVENT_BUS.register(this);
        // 使用 addListener 注册客户端设置监听器
        modEventBus.addListener(this::onClientSetup);

        MinecraftForge.EVENT_BUS.register(TestExplosionCommand.class);
    }

    // 客户端设置事件处理方法
    private void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the block to the main thread, since Forge may run setup listeners for
        // different mods in parallel.
        event.enqueueWork(() -> {
            LOGGER.info("[六五六] GD656Peek 客户端设置完成");
            KeyBindings.register();
        });
    }
}
