/*
 * Fixed tuning values for the peek movement and the explosion FOV effect. Every field is a static
 * final constant, so changing one means rebuilding the mod.
 */
package org.gd656.gd656peek.config;

/**
 * Constants for the explosion effect are grouped in the nested ExplosionFov class and read as
 * PeekConfig.ExplosionFov.NAME.
 */
public class PeekConfig {
    public static final float MAX_PEEK_ROLL = 15.0f;
    public static final float PEEK_DISTANCE = 0.5f;
    public static final boolean ENABLE_COLLISION_SHIFT = true; // 碰撞移动开关
    public static final float SNEAK_MODIFIER = 0.7f;
    
    // 爆炸FOV相关配置
    public static class ExplosionFov {
        // 是否启用爆炸FOV效果
        public static final boolean ENABLED = true;
        
        // 触发距离
        public static final float MAX_TRIGGER_DISTANCE = 20.0f;
        
        // 最大FOV提升角度
        public static final float MAX_FOV_BOOST = 60.0f;
        
        // FOV过渡时间
        public static final float FADE_DURATION = 2.0f;
        
        // 最大POV视角时间
        public static final float MAX_POV_DURATION = 1.0f;
        
        // 爆炸FOV提升持续时间
        public static final float BOOST_DURATION = 0.15f;
        
        // 爆炸FOV提升倍率
        public static final float EXPLOSION_MULTIPLIER = 0.5f;
    }
}
