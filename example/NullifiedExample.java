// The start: loads the mod through the stand-in's loader, runs a stand-in server on run/world with
// one player, sends each line of standard input as that player's chat, ticks 20 times a second,
// prints what the player receives and saves the world when input ends. With the argument "menus"
// it loads the mod for the client instead, opens the title, world-select, both world-loading,
// options and pause screens in turn, renders each for five seconds at 20 frames a second and writes
// its last frame to run/screens/<screen>.png.
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public class NullifiedExample {
    private static final String END = new String("end of input");

    public static void main(String[] args) throws InterruptedException, IOException {
        if (args.length > 0 && args[0].equals("menus")) {
            menus();
            return;
        }
        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer(Path.of("run/world"), 0);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Player");
        server.getPlayerList().placeNewPlayer(player);

        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            input.add(END);
        });
        reader.setDaemon(true);
        reader.start();

        while (true) {
            long next = System.currentTimeMillis() + 50;
            for (String line; (line = input.poll()) != null; ) {
                if (line == END) {
                    server.saveEverything(false, true, true);
                    return;
                }
                player.chat(line);
            }
            server.tickServer(() -> true);
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    private static void menus() throws InterruptedException, IOException {
        ModLoader.load(Dist.CLIENT);
        Minecraft mc = Minecraft.getInstance();
        File folder = new File("run/screens");
        folder.mkdirs();
        for (Screen screen : List.of(new TitleScreen(), new SelectWorldScreen(), new LevelLoadingScreen(),
                new ReceivingLevelScreen(), new OptionsScreen(), new PauseScreen())) {
            mc.setScreen(screen);
            GuiGraphics frame = null;
            for (int i = 0; i < 100; i++) {
                long next = System.currentTimeMillis() + 50;
                frame = mc.renderFrame();
                Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
            }
            File png = new File(folder, screen.getClass().getSimpleName() + ".png");
            ImageIO.write(frame.image, "png", png);
            System.out.println(png.getPath());
        }
    }
}
