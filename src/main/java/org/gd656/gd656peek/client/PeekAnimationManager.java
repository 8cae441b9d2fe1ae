/*
 * Drives the peek lean for the local player. Each update call reads the two peek keys, sets a
 * target roll and sideways shift, and zeroes the shift when a block ray to that side hits within
 * 80% of its length. It then animates toward the targets with ease-out cubic over 0.25 s, counting
 * 0.05 s per call. getRoll, getShift and calculateTranslationOffset are read while rendering and
 * add the partial tick to interpolate within a tick. One shared instance holds all state, and
 * having no player or an open screen resets it.
 */
package org.gd656.gd656peek.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.gd656.gd656peek.config.PeekConfig;

/**
 * 偷瞄动画管理器
 * 左键和右键同时按下时取消效果
 * 使用方块射线检测来判断是否有遮挡
 */
public class PeekAnimationManager {
    private static PeekAnimationManager instance;

    // 动画参数
    private float currentRoll = 0.0f;
    private float currentShift = 0.0f;
    private float targetRoll = 0.0f;
    private float targetShift = 0.0f;
    private float animationTime = 0.0f;
    private boolean isAnimating = false;
    /**
     * Set to 1 by startAnimation, and back to 0 when an animation completes or on reset.
     */
    private int animationDirection = 0; // 0=中立, 1=偷瞄, -1=恢复

    // 动画参数
    private static final float ANIMATION_DURATION = 0.25f; // 0.25秒完成

    // 按键状态
    private boolean leftPressed = false;
    private boolean rightPressed = false;
    /**
     * Previous call's key states, compared with the fresh ones to detect a press or release.
     */
    private boolean wasLeftPressed = false;
    private boolean wasRightPressed = false;

    // 玩家移动状态
    private boolean isPlayerMoving = false;

    // 阻挡状态
    private boolean isBlockedLeft = false;
    private boolean isBlockedRight = false;
    /**
     * The shift the animation heads for; it always equals targetShift once calculateTargets
     * returns.
     */
    private float allowedShift = 0.0f;

    // 缓存动画值
    private float lastRoll = 0.0f;
    /**
     * Values at the start of the current tick. Each tick's interpolation starts from these, not
     * from where the animation began.
     */
    private float lastShift = 0.0f;

    public static PeekAnimationManager getInstance() {
        if (instance == null) {
            instance = new PeekAnimationManager();
        }
        return instance;
    }

    /**
     * 更新动画状态
     */
    public void update() {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;

        if (player == null) {
            reset();
            return;
        }

        // 如果打开了GUI，重置动画
        if (mc.screen != null) {
            // An open screen snaps roll and shift to zero at once, without animation.
            reset();
            return;
        }

        // 保存上一帧的值
        lastRoll = currentRoll;
        // Because lastRoll is refreshed every tick, a target of 15 from 0 gives 0.488 × 15 = 7.32
        // on the first tick. The second tick gives 7.32 + 0.784 × (15 - 7.32) ≈ 13.34, and the
        // fifth tick reaches exactly 15.
        lastShift = currentShift;

        // 检查玩家移动状态
        checkPlayerMovement(player);

        // 更新按键状态
        wasLeftPressed = leftPressed;
        wasRightPressed = rightPressed;
        leftPressed = KeyBindings.PEEK_LEFT.isDown();
        rightPressed = KeyBindings.PEEK_RIGHT.isDown();

        // 检查按键状态是否发生变化
        boolean keyStateChanged = (leftPressed != wasLeftPressed) || (rightPressed != wasRightPressed);

        // 计算目标值
        calculateTargets(player);

        // 检查是否需要开始动画
        if (keyStateChanged || (!isAnimating && (Math.abs(targetRoll - currentRoll) > 0.1f || Math.abs(targetShift - currentShift) > 0.01f))) {
            // Restarts on any press or release, or when idle but more than 0.1 roll or 0.01 shift
            // off target. One case is a block appearing beside the player while a key is held,
            // which drops the target shift to 0.
            startAnimation();
        }

        // 更新动画
        updateAnimation();
    }

    /**
     * 检查玩家移动状态
     */
    private void checkPlayerMovement(Player player) {
        // 检查WASD按键输入
        isPlayerMoving = false;

        // 检查玩家当前输入状态
        if (player instanceof LocalPlayer) {
            LocalPlayer localPlayer = (LocalPlayer) player;
            boolean forward = localPlayer.input.up;  // W键
            boolean backward = localPlayer.input.down; // S键
            boolean left = localPlayer.input.left;     // A键
            boolean right = localPlayer.input.right;    // D键

            isPlayerMoving = forward || backward || left || right;
        }

        // 备用方法：检查速度
        if (!isPlayerMoving) {
            // Fallbacks when no movement key is held: first horizontal velocity above 0.05, then a
            // squared horizontal position change above 0.0001, i.e. more than 0.01 blocks since
            // the last tick.
            Vec3 motion = player.getDeltaMovement();
            double speed = motion.horizontalDistance();
            isPlayerMoving = speed > 0.05; // 速度阈值
        }

        // 备用方法：检查位置变化
        if (!isPlayerMoving) {
            double deltaX = player.getX() - player.xo;
            double deltaZ = player.getZ() - player.zo;
            double horizontalDistance = deltaX * deltaX + deltaZ * deltaZ;
            isPlayerMoving = horizontalDistance > 0.0001;
        }
    }

    /**
     * 计算目标旋转和平移值
     */
    private void calculateTargets(Player player) {
        // Blocked flags are recomputed from scratch on each call, and only the side being peeked
        // is tested.
        isBlockedLeft = false;
        isBlockedRight = false;

        // 如果左右键同时按下，取消所有效果
        if (leftPressed && rightPressed) {
            // Holding both keys cancels the lean entirely, roll included.
            targetRoll = 0.0f;
            targetShift = 0.0f;
            allowedShift = 0.0f;
            return;
        }

        // 标准偷瞄效果
        float standardShift = PeekConfig.PEEK_DISTANCE;
        float tentativeShift = 0.0f;

        if (leftPressed) {
            // 按左键：倾斜15度，平移0.5方块
            targetRoll = PeekConfig.MAX_PEEK_ROLL;
            tentativeShift = standardShift;

            // 检查左侧是否被阻挡（向左偷瞄）
            isBlockedLeft = checkCollision(player, true);
            // A blocked side keeps the roll but drops the shift, so the lean becomes roll only.
            if (isBlockedLeft) {
                tentativeShift = 0.0f;
            }

        } else if (rightPressed) {
            // 按右键：倾斜-15度，平移-0.5方块
            targetRoll = -PeekConfig.MAX_PEEK_ROLL;
            tentativeShift = -standardShift;

            // 检查右侧是否被阻挡（向右偷瞄）
            isBlockedRight = checkCollision(player, false);
            if (isBlockedRight) {
                tentativeShift = 0.0f;
            }

        } else {
            // 松开按键：恢复初始位置
            targetRoll = 0.0f;
            tentativeShift = 0.0f;
        }

        // 如果玩家下蹲，减少平移距离
        if (player.isCrouching() && Math.abs(tentativeShift) > 0.001f) {
            // Crouching scales the shift by SNEAK_MODIFIER and leaves the roll unchanged.
            tentativeShift *= PeekConfig.SNEAK_MODIFIER;
        }

        targetShift = tentativeShift;
        allowedShift = targetShift;
    }

    /**
     * 使用方块射线检测检查是否有遮挡
     * @param player 玩家实体
     * @param leftSide true表示检查左侧，false表示检查右侧
     * @return true 如果被阻挡
     */
    private boolean checkCollision(Player player, boolean leftSide) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || player == null) {
            return false;
        }

        // 计算偏移距离
        float shiftDistance = leftSide ? PeekConfig.PEEK_DISTANCE : -PeekConfig.PEEK_DISTANCE;
        // Scaled like the target shift, so the ray is as long as the shift it guards.
        if (player.isCrouching()) {
            shiftDistance *= PeekConfig.SNEAK_MODIFIER;
        }

        // 将偏移转换为世界坐标
        float yaw = player.getYRot();
        float yawRad = yaw * Mth.DEG_TO_RAD;

        // 计算玩家当前朝向的侧向向量
        float sideYawRad = yawRad + (float) Math.PI / 2.0f; // 90度

        // 计算偏移向量
        float offsetX = (float) (-Math.sin(sideYawRad) * shiftDistance);
        // The sideways vector comes from yaw + 90°: at yaw 0 (facing +Z), a shift d gives (-d, 0,
        // 0). calculateTranslationOffset uses the same formula, so the ray follows the path of the
        // camera offset.
        float offsetZ = (float) (Math.cos(sideYawRad) * shiftDistance);

        // 计算新位置
        Vec3 shiftVec = new Vec3(offsetX, 0, offsetZ);
        // The ray runs level, 0.5 blocks below eye height, and tests collision shapes only,
        // ignoring fluids.
        Vec3 eyePos = player.getEyePosition();

        // 检查玩家向侧面移动时的碰撞
        Vec3 startPos = eyePos.add(0, -0.5, 0); // 从眼睛下方0.5格开始检查
        Vec3 endPos = startPos.add(shiftVec);

        ClipContext clipContext = new ClipContext(
                startPos,
                endPos,
                ClipContext.Block.COLLIDER, // 碰撞体积方块
                ClipContext.Fluid.NONE,
                player
        );

        BlockHitResult result = mc.level.clip(clipContext);

        // 检查是否击中了方块
        if (result.getType() != HitResult.Type.MISS) {
            // 检查撞击的距离
            double distance = result.getLocation().distanceTo(startPos);
            // Counts as blocked only if the hit is closer than 80% of the shift. For a 0.5 shift,
            // a wall at 0.3 blocks blocks it and one at 0.45 does not.
            return distance < Math.abs(shiftDistance) * 0.8;
        }

        return false;
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        isAnimating = true;
        animationTime = 0.0f;
        animationDirection = 1;
    }

    /**
     * 更新动画过程
     */
    private void updateAnimation() {
        if (!isAnimating) {
            return;
        }

        animationTime += 0.05f; // 每tick增加0.05秒

        float progress = Math.min(animationTime / ANIMATION_DURATION, 1.0f);

        if (animationDirection == 1) {
            // 偷瞄动画
            float easedProgress = easeOutCubic(progress);
            currentRoll = Mth.lerp(easedProgress, lastRoll, targetRoll);
            currentShift = Mth.lerp(easedProgress, lastShift, allowedShift);
        } else {
            // 恢复动画
            float easedProgress = easeOutCubic(progress);
            currentRoll = Mth.lerp(easedProgress, lastRoll, 0.0f);
            currentShift = Mth.lerp(easedProgress, lastShift, 0.0f);
        }

        // On completion the exact targets are stored and the manager goes idle.
        if (progress >= 1.0f) {
            if (animationDirection == 1) {
                currentRoll = targetRoll;
                currentShift = allowedShift;
            } else {
                currentRoll = 0.0f;
                currentShift = 0.0f;
            }
            isAnimating = false;
            animationDirection = 0;
        }
    }

    /**
     * 三次缓出缓动函数
     */
    private float easeOutCubic(float t) {
        return 1 - (float) Math.pow(1 - t, 3);
    }

    /**
     * 重置动画状态
     */
    public void reset() {
        // Also clears the key history, so a key still held after a screen closes reads as a fresh
        // press and restarts the animation.
        currentRoll = 0.0f;
        currentShift = 0.0f;
        targetRoll = 0.0f;
        targetShift = 0.0f;
        animationTime = 0.0f;
        isAnimating = false;
        animationDirection = 0;
        leftPressed = false;
        rightPressed = false;
        wasLeftPressed = false;
        wasRightPressed = false;
        isPlayerMoving = false;
        isBlockedLeft = false;
        isBlockedRight = false;
        allowedShift = 0.0f;
        lastRoll = 0.0f;
        lastShift = 0.0f;
    }

    /**
     * 获取当前旋转角度（插值版本）
     */
    public float getRoll(float partialTicks) {
        // partialTicks / 20 is the partial tick in seconds. At 0 this returns the same value as
        // currentRoll, and during the tick it runs ahead toward the target, capped at progress 1.
        if (isAnimating) {
            float progress = Math.min(
                    (animationTime + partialTicks / 20.0f) / ANIMATION_DURATION,
                    1.0f);

            float easedProgress = easeOutCubic(progress);

            if (animationDirection == 1) {
                return Mth.lerp(easedProgress, lastRoll, targetRoll);
            } else {
                return Mth.lerp(easedProgress, lastRoll, 0.0f);
            }
        }

        return currentRoll;
    }

    /**
     * 获取当前平移距离（插值版本）
     */
    public float getShift(float partialTicks) {
        if (isAnimating) {
            float progress = Math.min(
                    (animationTime + partialTicks / 20.0f) / ANIMATION_DURATION,
                    1.0f);

            float easedProgress = easeOutCubic(progress);

            if (animationDirection == 1) {
                return Mth.lerp(easedProgress, lastShift, allowedShift);
            } else {
                return Mth.lerp(easedProgress, lastShift, 0.0f);
            }
        }

        return currentShift;
    }

    /**
     * 计算实际的平移向量
     */
    public Vec3 calculateTranslationOffset(float partialTicks) {
        float shift = getShift(partialTicks);

        // A shift below 0.001 counts as none, which skips the trig and the player lookup.
        if (Math.abs(shift) < 0.001f) {
            return Vec3.ZERO;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return Vec3.ZERO;
        }

        // Uses the player's yaw at call time, so the offset turns with the view.
        float yaw = mc.player.getYRot();
        float yawRad = yaw * Mth.DEG_TO_RAD;

        // 计算玩家当前朝向的侧向向量
        float sideYawRad = yawRad + (float) Math.PI / 2.0f; // 90度

        // 跟随视角的平移距离
        float translateX = (float) (-Math.sin(sideYawRad) * shift);
        float translateZ = (float) (Math.cos(sideYawRad) * shift);

        return new Vec3(translateX, 0, translateZ);
    }
}
