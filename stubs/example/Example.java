// Example host for the stand-ins: starts the mod as Forge does in the working folder, then breaks, empties and kills.
package example;

import java.nio.file.Path;

import com.example.massbreak.MassBreak;
import com.example.massbreak.MassBreakConfig;
import com.example.massbreak.MassBreakEventHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoadingContext;

public class Example {
    public static void main(String[] args) throws Exception {
        ModLoadingContext.start(Path.of(""), MassBreak.class, MassBreakConfig.class, MassBreakEventHandler.class);
        ServerLevel level = new ServerLevel();
        Player player = new Player(level, 0, 0, 0);
        Block stone = new Block(new Item(64), Fluids.EMPTY);
        level.fill(stone, 4, 0, 4, 8, 4, 8);
        player.breakBlock(new BlockPos(6, 2, 6));
        System.out.println("Broke one of 125 stone: " + level.count(stone) + " stone left, " + level.entities.size()
                + " item entities holding " + level.entities.stream().mapToInt(e -> ((ItemEntity) e).stack.m_41613_()).sum());

        Block water = new Block(null, Fluids.f_76193_);
        level.fill(water, -2, -3, -2, 2, 1, 2);
        player.look = new Vec3(0, -1, 0);
        player.mainHand = new ItemStack(Items.f_42446_, 1);
        player.useItem();
        System.out.println("Empty bucket on 125 water: " + level.count(water) + " water left");

        EntityType zombie = new EntityType();
        for (int i = 0; i < 5; i++) level.m_7967_(new LivingEntity(zombie, level, 30 + i, 0, 30));
        ((LivingEntity) level.entities.get(level.entities.size() - 1)).die();
        System.out.println("One of 5 zombies died: " + level.entities.stream().filter(e -> e.m_6095_() == zombie).count() + " alive");
    }
}
