// Stand-in for Forge 47 (see README): only what GD656Peek calls.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
