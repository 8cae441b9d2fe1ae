/*
 * Briefly widens the local player's field of view when an explosion goes off nearby.
 * onExplosionDetonate turns distance into a 0..1 factor. It derives the peak boost and the rise,
 * hold and fade durations from the config and the explosion's strength, then starts a per-UUID
 * ExplosionFovEffect through the client executor. onClientTick advances each effect by a fixed
 * 0.05 s and drops finished ones, and onComputeFov adds the partial-tick-interpolated boost to the
 * FOV. Level unload, logout and resetAllEffects clear the shared map.
 */
package org.gd656.gd656peek.client;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import static org.gd656.gd656peek.config.PeekConfig.ExplosionFov.BOOST_DURATION;
import static org.gd656.gd656peek.config.PeekConfig.ExplosionFov.EXPLOSION_MULTIPLIER;
import static org.gd656.gd656peek.config.PeekConfig.ExplosionFov.FADE_DURATION;
import static org.gd656.gd656peek.config.PeekConfig.ExplosionFov.MAX_FOV_BOOST;
import static org.gd656.gd656peek.config.PeekConfig.ExplosionFov.MAX_POV_DURATION;
import static org.gd656.gd656peek.config.PeekConfig.ExplosionFov.MAX_TRIGGER_DISTANCE;

/**
 * 玩家爆炸视角效果处理器
 */
@Mod.EventBusSubscriber(modid = "gd656peek", value = Dist.CLIENT)
public class ExplosionFovHandler {

    // 爆炸参数
    private static final float DEFAULT_TNT_POWER = 4.0f;
    /**
     * Fallback strengths when no radius can be read: 3.0 for a creeper, otherwise 4.0. 4.0 is also
     * the divisor that gives TNT a power multiplier of exactly 1.
     */
    private static final float CREEPER_POWER = 3.0f;

    /* ================= 阈值保护常量 ================= */
    private static final float MIN_DISTANCE = 0.5f;          // 最小有效距离
    /**
     * Floors for the distance-scaled durations, so a factor near zero still gives phases of usable
     * length and the divisions in update and getFovBoost stay positive.
     */
    private static final float MIN_BOOST_DURATION = 0.05f;   // 最小激增时间
    private static final float MIN_HOLD_DURATION = 0.05f;    // 最小持续时间
    private static final float MIN_FADE_DURATION = 0.1f;     // 最小衰退时间
    /**
     * Seconds per tick at 20 ticks per second, used both to advance effects and to convert partial
     * ticks into seconds.
     */
    private static final float TICK_DELTA_TIME = 0.05f;      // 每tick时间单位

    private static final float FOV_BOOST_THRESHOLD = 0.1f;

    // 跟踪玩家状态
    private static final Map<UUID, ExplosionFovEffect> playerEffects = new HashMap<>();

    /* ================= 反射初始化 ================= */
    @Nullable
    private static final Field explosionRadiusField = initExplosionRadiusField();

    /**
     * Runs once at class load: finds Explosion's private radius field through Forge's reflection
     * helper and opens it. Any failure leaves null, so strength falls back to the source type.
     */
    @Nullable
    private static Field initExplosionRadiusField() {
        try {
            Field field = ObfuscationReflectionHelper.findField(Explosion.class, "radius");
            field.setAccessible(true);
            return field;
        } catch (Exception e) {
            return null;
        }
    }

    /* ================= 核心动画逻辑 ================= */
    private static class ExplosionFovEffect {
        private float currentFovBoost = 0.0f;
        private float animationTime = 0.0f;
        private boolean isAnimating = false;

        // 保存动画参数
        private float maxFovBoost = 0.0f;
        private float boostDuration = 0.0f;
        private float holdDuration = 0.0f;
        private float fadeDuration = 0.0f;
        private float totalDuration = 0.0f;

        /**
         * Restarts at time zero with the new parameters, so calling it on a running effect
         * replaces the animation rather than stacking on it.
         */
        public void start(float maxBoost, float boostTime, float holdTime, float fadeTime) {
            maxFovBoost = maxBoost;
            boostDuration = boostTime;
            holdDuration = holdTime;
            fadeDuration = fadeTime;
            totalDuration = boostDuration + holdDuration + fadeDuration;

            // 强制重置状态
            animationTime = 0.0f;
            isAnimating = true;
        }

        /**
         * Phases are an ease-in cubic rise from 0 to the peak, a flat hold, and an ease-out cubic
         * fall back to 0. Reaching totalDuration resets the effect, which makes it inactive so
         * onClientTick drops it.
         */
        public void update(float deltaTime) {
            if (!isAnimating) return;

            animationTime += deltaTime;

            if (animationTime >= totalDuration) {
                reset();
                return;
            }

            if (animationTime <= boostDuration) {
                // With a 0.2 s rise, at 0.1 s progress is 0.5 and 0.5³ = 0.125, so the boost is
                // 12.5% of the peak.
                float progress = animationTime / boostDuration;
                float easedProgress = easeInCubic(progress);
                currentFovBoost = Mth.lerp(easedProgress, 0.0f, maxFovBoost);
            } else if (animationTime <= boostDuration + holdDuration) {
                currentFovBoost = maxFovBoost;
            } else {
                // With a 0.3 s fade, 0.15 s in, progress 0.5 eases to 0.875, which leaves 12.5% of
                // the peak.
                float fadeProgress = (animationTime - boostDuration - holdDuration) / fadeDuration;
                float easedProgress = easeOutCubic(fadeProgress);
                currentFovBoost = Mth.lerp(easedProgress, maxFovBoost, 0.0f);
            }
        }

        /**
         * Evaluates the same curve as update, at animationTime plus the partial tick in seconds,
         * so frames between ticks move smoothly. Past the end it returns 0 before the next tick
         * resets the effect.
         */
        public float getFovBoost(float partialTicks) {
            if (!isAnimating) return currentFovBoost;

            float adjustedTime = animationTime + partialTicks * TICK_DELTA_TIME;

            if (adjustedTime >= totalDuration) {
                return 0.0f;
            }

            if (adjustedTime <= boostDuration) {
                float progress = adjustedTime / boostDuration;
                float easedProgress = easeInCubic(progress);
                return Mth.lerp(easedProgress, 0.0f, maxFovBoost);
            } else if (adjustedTime <= boostDuration + holdDuration) {
                return maxFovBoost;
            } else {
                float fadeProgress = (adjustedTime - boostDuration - holdDuration) / fadeDuration;
                float easedProgress = easeOutCubic(fadeProgress);
                return Mth.lerp(easedProgress, maxFovBoost, 0.0f);
            }
        }

        private float easeInCubic(float t) { return t * t * t; }
        private float easeOutCubic(float t) { return 1 - (float)Math.pow(1 - t, 3); }

        public boolean isActive() { return isAnimating; }

        public void reset() {
            this.currentFovBoost = 0.0f;
            this.animationTime = 0.0f;
            this.isAnimating = false;
            this.maxFovBoost = 0.0f;
            this.boostDuration = 0.0f;
            this.holdDuration = 0.0f;
            this.fadeDuration = 0.0f;
            this.totalDuration = 0.0f;
        }
    }

    /* ================= 强制阈值保护的事件处理 ================= */
    private static float getExplosionPower(Explosion explosion) {
        // Tries the reflected radius first if it is positive, then the direct source's type, then
        // 4.0.
        Float radius = getExplosionRadiusByReflection(explosion);
        if (radius != null && radius > 0.0f) return radius;

        Float typePower = getExplosionPowerBySourceType(explosion);
        if (typePower != null) return typePower;

        return DEFAULT_TNT_POWER;
    }

    @Nullable
    private static Float getExplosionRadiusByReflection(Explosion explosion) {
        if (explosionRadiusField == null) return null;
        try {
            return (Float) explosionRadiusField.get(explosion);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private static Float getExplosionPowerBySourceType(Explosion explosion) {
        try {
            // A null source, or any type but TNT or a creeper, yields null, which leads to the 4.0
            // default.
            Entity source = explosion.getDirectSourceEntity();
            if (source == null) return null;
            if (source.getType() == EntityType.TNT) return DEFAULT_TNT_POWER;
            if (source.getType() == EntityType.CREEPER) return CREEPER_POWER;
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns 1 within 0.5 blocks, 0 at or past the trigger distance, and a linear value in
     * between. With a trigger distance of 20, a distance of 5 gives 1 - 5/20 = 0.75.
     */
    private static float calculateDistanceFactor(double distance, float maxTriggerDistance) {
        if (distance <= MIN_DISTANCE) {
            return 1.0f;
        }
        if (distance >= maxTriggerDistance) {
            return 0.0f;
        }
        return 1.0f - (float)(distance / maxTriggerDistance);
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) return;

        Vec3 explosionPos = getExplosionPosition(event.getExplosion());
        if (explosionPos == null) return;

        Vec3 playerPos = player.position();
        double distance = playerPos.distanceTo(explosionPos);

        // Only a strictly greater distance returns, so an explosion exactly at the limit still
        // starts an effect: factor 0, zero boost, and minimum durations of 0.05 + 0.05 + 0.1 = 0.2
        // s.
        if (distance > MAX_TRIGGER_DISTANCE) return;

        float distanceFactor = calculateDistanceFactor(distance, MAX_TRIGGER_DISTANCE);
        distanceFactor = Mth.clamp(distanceFactor, 0.0f, 1.0f);

        FovEffectParams params = calculateFovEffectParams(event.getExplosion(), distanceFactor);
        // The map write runs through the client executor, the thread that ticks and reads
        // playerEffects. Only mc.player ever gets an entry.
        mc.execute(() -> applyFovEffectToPlayer(player, params));
    }

    @Nullable
    private static Vec3 getExplosionPosition(Explosion explosion) {
        try {
            return explosion.getPosition();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Peak = MAX_FOV_BOOST × factor × power/4 × EXPLOSION_MULTIPLIER, and each duration is its
     * config value × factor. A creeper at factor 0.75 with multiplier 1 peaks at 0.5625 ×
     * MAX_FOV_BOOST. A radius above 4 lifts the peak past MAX_FOV_BOOST × factor × multiplier.
     */
    private static FovEffectParams calculateFovEffectParams(Explosion explosion, float distanceFactor) {
        float explosionPower = getExplosionPower(explosion);

        float baseFovBoost = MAX_FOV_BOOST * distanceFactor;
        float powerMultiplier = explosionPower / DEFAULT_TNT_POWER;
        float actualMaxFovBoost = baseFovBoost * powerMultiplier * EXPLOSION_MULTIPLIER;

        float actualHoldDuration = MAX_POV_DURATION * distanceFactor;
        float actualBoostDuration = BOOST_DURATION * distanceFactor;
        float actualFadeDuration = FADE_DURATION * distanceFactor;

        // 强制阈值保护
        actualBoostDuration = Math.max(MIN_BOOST_DURATION, actualBoostDuration);
        actualHoldDuration = Math.max(MIN_HOLD_DURATION, actualHoldDuration);
        actualFadeDuration = Math.max(MIN_FADE_DURATION, actualFadeDuration);

        return new FovEffectParams(
                actualMaxFovBoost,
                actualBoostDuration,
                actualHoldDuration,
                actualFadeDuration
        );
    }

    private static void applyFovEffectToPlayer(Player player, FovEffectParams params) {
        UUID playerId = player.getUUID();
        ExplosionFovEffect effect = playerEffects.get(playerId);

        // Keeps one reused effect per UUID. A new explosion interrupts a running one and restarts
        // from zero with the new values, even if its peak is smaller.
        if (effect == null) {
            effect = new ExplosionFovEffect();
            playerEffects.put(playerId, effect);
        } else if (effect.isActive()) {
            // 强制打断旧动画
            effect.reset();
        }

        // 以保护后的参数启动
        effect.start(
                params.maxFovBoost,
                params.boostDuration,
                params.holdDuration,
                params.fadeDuration
        );
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handles only the END phase, so effects advance once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = Minecraft.getInstance().player;
        if (player == null) return;

        // Advances each running effect by one tick and removes it once finished; idle entries are
        // removed too.
        playerEffects.values().removeIf(effect -> {
            if (effect.isActive()) {
                effect.update(TICK_DELTA_TIME); // 每tick固定50ms
                return !effect.isActive();
            }
            return true;
        });
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        ExplosionFovEffect effect = playerEffects.get(mc.player.getUUID());
        if (effect != null && effect.isActive()) {
            float fovBoost = effect.getFovBoost(mc.getFrameTime());
            // Boosts at or below 0.1 leave the FOV untouched.
            if (fovBoost > FOV_BOOST_THRESHOLD) {
                event.setFOV((float)event.getFOV() + fovBoost);
            }
        }
    }

    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        playerEffects.clear();
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops the logging-out entity's entry, keyed by its UUID.
        if (event.getEntity() instanceof Player) {
            playerEffects.remove(event.getEntity().getUUID());
        }
    }

    /**
     * Clears every effect, so the next ComputeFov finds none and adds no boost.
     */
    public static void resetAllEffects() {
        playerEffects.clear();
    }

    private record FovEffectParams(
            float maxFovBoost,
            float boostDuration,
            float holdDuration,
            float fadeDuration
    ) {}
}
