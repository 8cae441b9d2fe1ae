/*
 * Runs the mod end to end through the client in Main, which is built once for the whole class
 * while standard error is captured, so that the mod's startup log can be checked. Before each test
 * a fresh world is joined and the chat buffer is emptied. After each test the keys are released,
 * any screen is closed and the world is left, so no peek or FOV effect carries into the next test.
 * Tests feed input lines through run, then compare the player's position with what the last drawn
 * frame recorded in Main's roll, hand and fov fields.
 */
package org.gd656.gd656peek;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the mod through the stand-in client, loaded once as the start command loads it. */
class Gd656peekTest {
    /**
     * Receives everything the client prints: tick lines, key mappings and chat answers. It is
     * static because the client is created once with this stream as its output.
     */
    private static final ByteArrayOutputStream chat = new ByteArrayOutputStream();
    /**
     * Whatever was written to standard error while the mod loaded; it is read by the first test.
     */
    private static String log;
    private static Main client;
    /**
     * getInstance returns one shared instance, so mc.player is always the player that the latest
     * join created.
     */
    private final Minecraft mc = Minecraft.getInstance();

    @BeforeAll
    static void load() throws Exception {
        // Standard error is swapped only around the constructor, and the finally block restores it
        // even if loading throws.
        PrintStream err = System.err;
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        System.setErr(new PrintStream(logged, true, StandardCharsets.UTF_8));
        try {
            client = new Main(new PrintStream(chat, true, StandardCharsets.UTF_8));
        } finally {
            System.setErr(err);
        }
        log = logged.toString(StandardCharsets.UTF_8);
    }

    @BeforeEach
    void join() {
        // Each test starts at 0.5 64 0.5, yaw 0, in an empty level with freshly registered
        // commands; the reset drops output left over from the previous test, such as its "left the
        // world" line.
        client.join();
        chat.reset();
    }

    @AfterEach
    void leave() {
        // The key mappings outlive each world, since they are registered once at load, so a key
        // left down would keep the next test peeking.
        run("key E up", "key Q up", "screen close", "leave");
    }

    private static void run(String... lines) {
        for (String line : lines) {
            client.run(line);
        }
    }

    /**
     * Angles are compared to within 0.05 degrees, positions to within 1e-4 blocks.
     */
    private void assertView(double roll, double hand, double x, double z) {
        assertEquals(roll, client.roll, 0.05, "roll");
        assertEquals(hand, client.hand, 0.05, "hand");
        assertEquals(x, mc.player.getX(), 1e-4, "x");
        assertEquals(z, mc.player.getZ(), 1e-4, "z");
    }

    // Load and key bindings

    @Test
    void loadsTheModAndRegistersItsKeys() throws Exception {
        assertTrue(log.contains("[六五六] GD656Peek 初始化中...") && log.contains("[六五六] GD656Peek 客户端设置完成"), log);
        // getKey is a GLFW code, which for a letter is its upper-case character, so the cast
        // prints E and Q.
        assertEquals(List.of("key.gd656peek.left_peek E key.categories.gd656peek", "key.gd656peek.right_peek Q key.categories.gd656peek"),
                client.keyMappings.stream().map(key -> key.getName() + " " + (char) key.getKey() + " " + key.getCategory()).toList());
        String lang = new String(getClass().getResourceAsStream("/assets/gd656peek/lang/en_us.json").readAllBytes(), StandardCharsets.UTF_8);
        // Each key name and category must appear as a quoted string in the English language file.
        client.keyMappings.forEach(key -> assertTrue(lang.contains('"' + key.getName() + '"') && lang.contains('"' + key.getCategory() + '"')));
    }

    // Peeking

    @Test
    void peekWithEShiftsLeftAndRollsPositive() {
        run("key E down", "tick 5");
        // the peek's animation takes 0.25 s, five ticks
        assertEquals(-10.5, client.hand, 0.05, "hand");
        // At yaw 0 the left peek moves x from 0.5 to 0.0 within the five ticks, while z stays at
        // 0.5.
        assertEquals(0.0, mc.player.getX(), 1e-4, "x");
        // Forty ticks in all with E held: the shift and roll stay where they settled.
        run("tick 35");
        assertView(15, -10.5, 0.0, 0.5);
        run("key E up", "tick 40");
        assertView(0, 0, 0.5, 0.5);
    }

    @Test
    void peekWithQShiftsRightOfTheYawAndRollsNegative() {
        // At yaw 90 the right peek moves z from 0.5 to 1.0 and leaves x alone, with roll and hand
        // of opposite sign to E's.
        run("yaw 90", "key Q down", "tick 40");
        assertView(-15, 10.5, 0.5, 1.0);
        run("key Q up", "tick 40");
        assertView(0, 0, 0.5, 0.5);
    }

    @Test
    void crouchingShiftsLess() {
        run("crouch on", "key E down", "tick 40");
        // The crouched shift is 0.35 (0.5 to 0.15) instead of 0.5, while roll and hand match the
        // standing peek.
        assertView(15, -10.5, 0.15, 0.5);
    }

    @Test
    void blockWithinReachKeepsTheRollButStopsTheShift() {
        // a block beside the peeking player, in the way of the ray from 0.5 below the eyes
        run("key E down", "tick 40", "block -1 65 0", "tick 40");
        // x is back at 0.5 although E is still held: the block, spanning x -1 to 0, undoes the
        // whole shift once it appears.
        assertView(15, -10.5, 0.5, 0.5);
    }

    @Test
    void blockHitByTheMovedBoxStopsTheShiftAtTheLastFreeOffset() {
        // the first tick's offset, 0.5 * (1 - 0.8^3) = 0.244, is free; the next one reaches into the block
        run("pos 0.6 64 0.5", "block -1 64 0", "key E down", "tick 40");
        // 0.6 - 0.244 = 0.356: the offset that was still free is kept for the rest of the hold.
        assertView(15, -10.5, 0.6 - 0.244, 0.5);
    }

    @Test
    void bothKeysTogetherDoNothing() {
        run("key E down", "key Q down", "tick 10");
        // With both keys down the player neither moves nor rolls.
        assertView(0, 0, 0.5, 0.5);
    }

    @Test
    void anOpenScreenPutsThePlayerBackAtOnce() {
        run("key E down", "tick 40", "screen open", "tick");
        // A single tick with a screen open is enough, where releasing a key eases back over
        // several ticks.
        assertEquals(0, client.hand, 0.05);
        assertEquals(0.5, mc.player.getX(), 1e-4);
    }

    // Explosion FOV kick

    @Test
    void explosionWithinReachRaisesTheFovForBoostHoldAndFade() throws InterruptedException {
        // 10 blocks away, power 2: 60 * (1 - 10/20) * (2/4) * 0.5 = 7.5, held 0.5 s, faded over 1 s
        run("explode 10.5 64 0.5 2", "tick");
        // 70 is the base FOV the client's frame starts from, so the 7.5 boost gives 77.5.
        assertEquals(77.5, client.fov, 0.01);
        // Ten ticks so far, the 0.5 s hold at 20 ticks a second, and the boost is still full.
        run("tick 9");
        assertEquals(77.5, client.fov, 0.01);
        run("tick 10");
        // Twenty ticks in, the one-second fade is under way.
        assertTrue(client.fov > 70 && client.fov < 77.5, "fading: " + client.fov);
        run("tick 15");
        // Thirty-five ticks in, past the 10 + 20 ticks of hold and fade, the view is back at 70.
        assertEquals(70, client.fov, 0.01);
        // the same explosion on a single-player server's thread: the client takes it on its own thread, at its next tick
        Thread server = new Thread(() -> mc.level.explode(null, 10.5, 64, 0.5, 2.0f, false, Level.ExplosionInteraction.TNT));
        server.start();
        server.join();
        // A frame drawn before the next tick still shows 70, because the queued explosion has not
        // yet run; the tick's runAllTasks runs it first.
        ViewportEvent.ComputeFov frame = new ViewportEvent.ComputeFov(70);
        MinecraftForge.EVENT_BUS.post(frame);
        assertEquals(70, frame.getFOV(), 0.01);
        run("tick");
        assertEquals(77.5, client.fov, 0.01);
    }

    @Test
    void explosionBeyondTwentyBlocksDoesNothing() {
        // 20.6 - 0.5 = 20.1 blocks away, just beyond the 20-block reach, so even power 4 adds
        // nothing.
        run("explode 20.6 64 0.5 4", "tick");
        assertEquals(70, client.fov, 0.01);
    }

    @Test
    void testExplosionFovExplodesAtThePlayer() {
        run("/testexplosionfov", "tick 2");
        assertTrue(chat.toString(StandardCharsets.UTF_8).contains("[chat] 已触发爆炸FOV效果测试"));
        // 100 is 30 above the base 70.
        assertEquals(100, client.fov, 0.01);
    }

    @Test
    void resetExplosionFovClearsTheEffectAndUnknownCommandsAreRefused() {
        // The dispatcher matches only a whole registered literal, so "resetexplosion" is refused
        // rather than taken as a prefix.
        run("/testexplosionfov", "tick 2", "/resetexplosionfov", "tick", "/resetexplosion");
        String answers = chat.toString(StandardCharsets.UTF_8);
        assertTrue(answers.contains("[chat] 已重置爆炸FOV效果"), answers);
        assertTrue(answers.contains("[chat] Unknown or incomplete command: resetexplosion"), answers);
        assertEquals(70, client.fov, 0.01);
    }

    // Leaving the world

    @Test
    void leavingPutsThePlayerBackAndClearsPeekAndFov() {
        run("key E down", "tick 40", "explode 0.5 64 0.5 4", "tick");
        // Kept because leave sets mc.player to null.
        LocalPlayer player = mc.player;
        // E stays down through the logout, so the mod must put the peeking player back itself.
        run("leave", "key E up");
        assertEquals(0.5, player.getX(), 1e-4);
        // Rejoining makes a new player, which must start with no peek and no FOV boost left over.
        client.join();
        run("tick");
        assertView(0, 0, 0.5, 0.5);
        assertEquals(70, client.fov, 0.01);
    }
}
