// Stand-in for Forge 47 (see README): only what GD656Peek calls.
package net.minecraftforge.eventbus.api;

/**
 * No cancel or result methods, unlike Forge's Event.
 */
public class Event {
}
