/*
 * Moves the local player sideways by the peek offset each client tick, and tilts the camera and
 * held hand by the peek roll while rendering. At the end of each client tick the animation manager
 * advances, then updatePlayerPosition reads this tick's offset and tests the shifted box against
 * block collisions. Depending on the result it applies that offset, keeps the last offset that
 * fit, or puts the player back. The static fields carry this state between ticks: the box and
 * position recorded when a shift began, the offset now applied, and whether a collision was met.
 * Render ticks ease smoothedRoll toward the manager's roll and the camera event adds it, while a
 * level unload or logout clears everything.
 */
package org.gd656.gd656peek.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gd656peek", value = Dist.CLIENT)
public class PeekHandler {

    private static final PeekAnimationManager peekManager = PeekAnimationManager.getInstance();
    
    /**
     * Recorded unshifted box and position; resetPosition writes them back, and collision tests
     * move this box rather than the current one, so every test is measured from the unshifted
     * spot.
     */
    private static AABB originalBoundingBox = null;
    private static Vec3 originalPosition = null;
    /**
     * isApplyingShift is true while the player is displaced; lastShiftApplied remembers whether
     * the previous tick wanted a shift, so only a change between ticks records or restores.
     */
    private static boolean isApplyingShift = false;
    private static boolean lastShiftApplied = false;
    /**
     * Once set, isColliding holds the player on currentAppliedOffset and ignores new target
     * offsets until the shift ends and resetPosition clears it.
     */
    private static boolean isColliding = false;
    /**
     * Last target offset that passed the collision test.
     */
    private static Vec3 lastValidOffset = Vec3.ZERO;
    private static Vec3 currentAppliedOffset = Vec3.ZERO;
    private static float smoothedRoll = 0f;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // The manager is updated before the offset is read, so the position follows this
            // tick's animation state.
            peekManager.update();
            updatePlayerPosition();
        }
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            float partialTicks = Minecraft.getInstance().getPartialTick();
            float currentRoll = peekManager.getRoll(partialTicks);
            // Eases a fifth of the way toward the target each frame: from 0 toward a roll of 10 it
            // gives 2, then 3.6, then 4.88.
            smoothedRoll = Mth.lerp(0.2f, smoothedRoll, currentRoll);
        }
    }

    private static void updatePlayerPosition() {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        
        if (player == null) {
            resetPosition();
            return;
        }

        // Partial tick 0 takes the offset at the tick itself, not an interpolated frame value.
        Vec3 targetOffset = peekManager.calculateTranslationOffset(0f);
        // Any nonzero component counts as a shift.
        boolean shouldApplyShift = !targetOffset.equals(Vec3.ZERO);

        // Only a change from the last tick records or restores.
        if (shouldApplyShift != lastShiftApplied) {
            if (!shouldApplyShift) {
                resetPosition();
                lastShiftApplied = false;
                return;
            }
            // 开始探头，记录原始碰撞箱
            originalBoundingBox = player.getBoundingBox();
            // Captured before any offset is applied; lastValidOffset starts at zero, so a
            // collision on the very first test sends the player back.
            originalPosition = player.position();
            isApplyingShift = true;
            lastValidOffset = Vec3.ZERO;
            isColliding = false;
            lastShiftApplied = true;
        }

        if (isApplyingShift && shouldApplyShift) {
            // The result is ignored while isColliding is set, because that branch keeps the held
            // offset.
            boolean canApplyOffset = checkCanApplyOffset(player, targetOffset);
            
            if (canApplyOffset && !isColliding) {
                // 没有碰撞，应用偏移
                applyPositionShift(player, targetOffset);
                lastValidOffset = targetOffset;
                currentAppliedOffset = targetOffset;
            } else if (isColliding) {
                // 已经碰撞，保持当前可用的偏移
                if (!currentAppliedOffset.equals(Vec3.ZERO)) {
                    applyPositionShift(player, currentAppliedOffset);
                }
            } else {
                // 刚开始碰撞
                isColliding = true;
                // With no offset that ever fit, resetPosition also clears lastShiftApplied, so the
                // next tick with a nonzero target starts over and records the box again.
                if (!lastValidOffset.equals(Vec3.ZERO)) {
                    applyPositionShift(player, lastValidOffset);
                    currentAppliedOffset = lastValidOffset;
                } else {
                    resetPosition();
                }
            }
        }
    }

    private static boolean checkCanApplyOffset(Player player, Vec3 offset) {
        Minecraft mc = Minecraft.getInstance();
        // No level means the offset is treated as blocked.
        if (mc.level == null) return false;

        if (offset.equals(Vec3.ZERO)) {
            return true;
        }

        // 计算目标位置
        AABB newBoundingBox = originalBoundingBox.move(offset);
        
        // 检查碰撞
        return !hasCollision(mc.level, player, newBoundingBox);
    }

    /**
     * Returns true at the first non-empty block shape inside the box, and false when there are
     * none.
     */
    private static boolean hasCollision(Level level, Player player, AABB boundingBox) {
        // 获取方块碰撞体积
        Iterable<VoxelShape> collisions = level.getBlockCollisions(player, boundingBox);
        
        for (VoxelShape shape : collisions) {
            if (!shape.isEmpty()) {
                return true;
            }
        }
        
        return false;
    }

    private static void applyPositionShift(Player player, Vec3 offset) {
        // A zero offset means returning to the unshifted spot, not shifting by nothing.
        if (offset.equals(Vec3.ZERO)) {
            resetPosition();
            return;
        }

        if (!isApplyingShift) {
            originalBoundingBox = player.getBoundingBox();
            originalPosition = player.position();
            isApplyingShift = true;
        } else {
            // 恢复到原始位置后再应用新偏移
            originalPosition = player.position().subtract(currentAppliedOffset);
            originalBoundingBox = player.getBoundingBox().move(currentAppliedOffset.scale(-1));
        }

        // 计算新位置
        Vec3 newPosition = originalPosition.add(offset);
        
        // 应用位置
        player.setPos(newPosition.x, newPosition.y, newPosition.z);
        
        // 更新碰撞箱
        AABB newBoundingBox = originalBoundingBox.move(offset);
        // The box is set from the moved unshifted box, so it stays in step with the position.
        player.setBoundingBox(newBoundingBox);

        currentAppliedOffset = offset;
    }

    private static void resetPosition() {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        
        // Restores only when a shift was recorded and both values exist; the flags and offsets are
        // cleared either way.
        if (isApplyingShift && originalBoundingBox != null && originalPosition != null) {
            if (player != null) {
                player.setPos(originalPosition.x, originalPosition.y, originalPosition.z);
            }
            if (player != null) {
                player.setBoundingBox(originalBoundingBox);
            }
        }
        
        isApplyingShift = false;
        lastShiftApplied = false;
        isColliding = false;
        lastValidOffset = Vec3.ZERO;
        currentAppliedOffset = Vec3.ZERO;
    }

    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.getInstance();
        
        if (mc.player == null) {
            return;
        }

        // Adds to the roll already in the event, so other changes to it are kept.
        event.setRoll(event.getRoll() + smoothedRoll);
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        float partialTicks = Minecraft.getInstance().getPartialTick();
        float roll = peekManager.getRoll(partialTicks);
        
        // Uses the raw roll, not smoothedRoll, and skips small values: a roll of 10 turns the hand
        // 7 degrees about the negative Z axis.
        if (Math.abs(roll) > 0.5f) {
            PoseStack poseStack = event.getPoseStack();
            poseStack.mulPose(Axis.ZN.rotationDegrees(roll * 0.7f));
        }
    }

    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        peekManager.reset();
        fullReset();
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof Player) {
            peekManager.reset();
            fullReset();
        }
    }

    /**
     * 完全重置所有状态
     */
    private static void fullReset() {
        // Restores the position first, while the recorded box and position still hold their
        // values, and only then clears them.
        resetPosition();
        smoothedRoll = 0f;
        originalBoundingBox = null;
        originalPosition = null;
        isApplyingShift = false;
        lastShiftApplied = false;
        isColliding = false;
        lastValidOffset = Vec3.ZERO;
        currentAppliedOffset = Vec3.ZERO;
    }
}
