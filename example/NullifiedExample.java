// The start: loads the mod through the stand-in's loader, runs a stand-in server on run/world with
// one player, sends each line of standard input as that player's chat, ticks 20 times a second,
// prints what the player receives and saves the world when input ends.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public class NullifiedExample {
    private static final String END = new String("end of input");

    public static void main(String[] args) throws InterruptedException {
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
}
