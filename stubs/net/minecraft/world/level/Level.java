// Stand-in for Minecraft 1.20.1 (see README): a world of solid full blocks in empty space.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public class Level {
    public enum ExplosionInteraction { TNT }

    /** The solid full blocks, each the box of its block position. */
    private final List<AABB> blocks = new ArrayList<>();

    public void setBlock(int x, int y, int z) {
        blocks.add(new AABB(x, y, z, x + 1, y + 1, z + 1));
    }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, boolean fire,
                             ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(source, x, y, z, radius);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(explosion));
        return explosion;
    }

    /** The shapes of the solid blocks that the box overlaps. */
    public Iterable<VoxelShape> getBlockCollisions(@Nullable Entity entity, AABB box) {
        return blocks.stream().filter(box::intersects).map(VoxelShape::new).toList();
    }

    /** The first solid block on the way from the context's start to its end, or a miss at the end. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        return blocks.stream().map(block -> block.clip(from, context.getTo())).flatMap(Optional::stream)
                .min(Comparator.comparingDouble(from::distanceTo))
                .map(hit -> new BlockHitResult(hit, HitResult.Type.BLOCK))
                .orElse(new BlockHitResult(context.getTo(), HitResult.Type.MISS));
    }
}
