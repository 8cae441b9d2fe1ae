// Stand-in for the Minecraft 1.20.1 client's start (see README): loads the mod as Forge does and plays the player's part.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Main {
    private final Minecraft mc = Minecraft.getInstance();
    private final PrintStream out;
    private final UUID profileId = UUID.randomUUID();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private CommandDispatcher<CommandSourceStack> commands;
    /** What the last frame showed: the camera roll, the hand's rotation about Z (degrees) and the field of view. */
    public float roll;
    public float hand;
    public double fov;

    /**
     * Reads input lines from standard input until it ends, where the game's main starts the game
     * itself.
     */
    public static void main(String[] args) throws Exception {
        Main client = new Main(System.out);
        client.join();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            client.run(line.trim());
        }
    }

    /** Loads the mod that META-INF/mods.toml names, from the annotations of the classes beside it, as Forge does. */
    public Main(PrintStream out) throws Exception {
        this.out = out;
        URL modsToml = Main.class.getClassLoader().getResource("META-INF/mods.toml");
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"")
                .matcher(new String(modsToml.openStream().readAllBytes(), StandardCharsets.UTF_8));
        modId.find();
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Main.class.getClassLoader()));
            }
        }
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId.group(1))) {
                c.getConstructor().newInstance();
            }
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId.group(1)) && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        for (KeyMapping key : keyMappings) {
            out.printf("key mapping %s in %s: %c%n", key.getName(), key.getCategory(), key.getKey());
        }
        modBus.post(new FMLClientSetupEvent());
    }

    /** Joins a world: the player stands at 0.5 64 0.5, facing yaw 0, in an empty level. */
    public void join() {
        mc.level = new Level();
        mc.player = new LocalPlayer(mc.level, profileId);
        mc.player.setPos(0.5, 64, 0.5);
        commands = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
    }

    /** Takes one line of the player's input (see README). */
    public void run(String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    tick();
                }
            }
            // GLFW's code of a letter key is the letter's upper-case character
            case "key" -> keyMappings.stream().filter(key -> key.getKey() == words[1].toUpperCase().charAt(0))
                    .forEach(key -> key.setDown(words[2].equals("down")));
            case "crouch" -> mc.player.setShiftKeyDown(words[1].equals("on"));
            case "yaw" -> mc.player.setYRot(Float.parseFloat(words[1]));
            case "pos" -> mc.player.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "block" -> mc.level.setBlock(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
            case "explode" -> mc.level.explode(null, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Float.parseFloat(words[4]), false, Level.ExplosionInteraction.TNT);
            case "screen" -> mc.screen = words[1].equals("open") ? new Screen() : null;
            case "leave" -> leave();
            default -> {
                if (!line.startsWith("/")) {
                    out.println("unknown input: " + line);
                    return;
                }
                try {
                    commands.execute(line.substring(1), new CommandSourceStack(mc.player, message -> out.println("[chat] " + message.getString())));
                } catch (IllegalArgumentException e) {
                    out.println("[chat] " + e.getMessage());
                }
            }
        }
    }

    /** One client tick, then one frame drawn. */
    private void tick() {
        mc.runAllTasks();
        // Nothing happens between START and END, whereas the game ticks the level and player
        // between them.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        // Every frame starts from roll 0 and FOV 70, where the game takes the FOV from the
        // player's options.
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(0);
        MinecraftForge.EVENT_BUS.post(angles);
        ViewportEvent.ComputeFov fovEvent = new ViewportEvent.ComputeFov(70);
        MinecraftForge.EVENT_BUS.post(fovEvent);
        PoseStack poseStack = new PoseStack();
        MinecraftForge.EVENT_BUS.post(new RenderHandEvent(poseStack));
        roll = angles.getRoll();
        // No hand is drawn: the mod's rotation of the pose is read back, since a Z rotation by θ
        // gives m00 = cos θ and m01 = sin θ.
        hand = (float) Math.toDegrees(Math.atan2(poseStack.pose().m01(), poseStack.pose().m00()));
        fov = fovEvent.getFOV();
        String where = mc.player == null ? "no player"
                : String.format("pos %.3f %.3f %.3f", mc.player.getX(), mc.player.getY(), mc.player.getZ());
        out.printf("%s  roll %.2f  hand %.2f  fov %.2f%n", where, roll, hand, fov);
    }

    /** Leaves the world: logged out, the level unloaded, then no player. */
    private void leave() {
        LocalPlayer player = mc.player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload());
        mc.player = null;
        mc.level = null;
        out.printf("left the world at %.3f %.3f %.3f%n", player.getX(), player.getY(), player.getZ());
    }
}
