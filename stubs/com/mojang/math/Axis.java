// Stand-in for Minecraft 1.20.1 (see README): only what GD656Peek calls.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /**
     * Only ZN here; the real interface also defines XN, XP, YN, YP and ZP.
     */
    Axis ZN = radians -> new Quaternionf().rotationZ(-radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
