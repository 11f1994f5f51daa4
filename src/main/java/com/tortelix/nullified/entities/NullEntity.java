/*
 * Drives a hidden, invulnerable, motionless watcher that teleports around the nearest player,
 * appears in short staged encounters, and disappears when it is looked at. On each server tick,
 * tick refreshes the cached target, counts down its timers, raises pressure while the entity is
 * visible near a player, and then hands control to the handler for the current State. Pressure
 * maps to a phase from 0 to 3. The phase picks which encounter an expired IDLE timer starts,
 * shrinks how close the entity may stand, shortens idle gaps, and unlocks fake sounds and world
 * sabotage (signs, block swaps, fire, pillagers, chest wiping). Each encounter is entered through
 * a tryStart method that teleports and calls enterState, and it ends through vanish, vanishInstant
 * or resetIdle, which return it to IDLE with a fresh idleTimer; the client side only adds
 * particles.
 */
package com.tortelix.nullified.entities;

import com.tortelix.nullified.entities.goals.NullCorruptionGoal;
import com.tortelix.nullified.sounds.ModSounds;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class NullEntity extends Monster {
  /**
   * One constant per encounter; IDLE is the hidden waiting state between encounters.
   */
  private enum State {
    IDLE,
    GHOST,
    STARE,
    WINDOW,
    BEHIND,
    VIGIL,
    SABOTAGE,
    AMBUSH,
    SHADOW,
    CLOSE
  }

  private State state = State.IDLE;
  /**
   * Ticks since the last enterState. It is incremented after the dispatch, so a state entered from
   * IDLE first sees 1 in its own handler.
   */
  private int stateTicks = 0;
  /**
   * Countdown in IDLE; it only decreases while a target is cached, so the entity stays dormant
   * with no player within 128 blocks.
   */
  private int idleTimer = 200;
  /**
   * Per-encounter counter of ticks spent being looked at; each tryStart and resetIdle clears it,
   * and tickSabotage reuses it after an interruption.
   */
  private int vanishDelay = 0;
  private int playerCacheTimer = 0;
  private int fakeSoundCooldown = 0;
  private int teleportBlindTicks = 0;
  /**
   * Grows by one per visible tick near a player, capped at 99999; no shown code lowers it, so the
   * phase only rises.
   */
  private int pressure = 0;
  /**
   * Holds 32 until the first visible tick, then updatePresenceMetrics keeps it between 40 and 2.5.
   */
  private double currentMinDist = 32;
  /**
   * Starts at 0, so sabotage is possible as soon as phase 2 is reached.
   */
  private int sabotageCooldown = 0;
  /**
   * Block containing the sabotage work spot; executeSabotageAction centres its edits here.
   */
  @Nullable private BlockPos sabotageTarget = null;
  @Nullable private BlockState savedSwapState = null;
  @Nullable private BlockPos savedSwapPos = null;
  /**
   * Set once the player looks during SABOTAGE; from then on the action is skipped and only the
   * exit countdown runs.
   */
  private boolean interruptedBySight = false;
  /**
   * Nearest player within 128 blocks, refreshed every PLAYER_CACHE ticks; in between it can point
   * at a player who has moved away.
   */
  @Nullable private Player cachedTarget = null;
  @Nullable private Vec3 lastTargetPos = null;
  private static final int PLAYER_CACHE = 10;
  /**
   * Ticks the entity stays invisible after a tpBlind teleport.
   */
  private static final int TELEPORT_BLIND = 3;
  private static final double DIST_MAX = 64;
  private static final double DIST_MIN_FLOOR = 2.5;
  /**
   * Dot-product cutoff for being looked at; a cosine of 0.65 is a half-angle of about 49 degrees
   * around the player's view direction.
   */
  private static final double LOOK_THRESHOLD = 0.65;
  /**
   * Stare and window draw their vanish threshold as VANISH_MIN + nextInt(38), which gives 12 to 49
   * looked-at ticks.
   */
  private static final int VANISH_MIN = 12;
  private static final int VANISH_MAX = 50;
  /**
   * Hard tick limits per encounter; once a limit is reached, the handler ends the encounter as if
   * the player had dismissed it.
   */
  private static final int MAX_STARE = 800;
  private static final int MAX_WINDOW = 600;
  private static final int MAX_BEHIND = 700;
  private static final int MAX_VIGIL = 1400;
  private static final int MAX_SABOTAGE = 300;
  private static final int MAX_AMBUSH = 1200;
  private static final int MAX_SHADOW = 60;
  private static final int MAX_CLOSE = 80;
  private static final int MAX_GHOST = 80;
  /**
   * Base fake-sound cooldown in ticks; tickFakeSounds adds up to 79 more.
   */
  private static final int FAKE_SND_CD = 100;
  private static final double GHOST_MIN = 30;
  private static final double GHOST_MAX = 60;
  /**
   * ghostVanish idles between 600 and 1799 ticks.
   */
  private static final int GHOST_IDLE_MIN = 600;
  private static final int GHOST_IDLE_MAX = 1800;
  /**
   * Pressure thresholds for phases 1, 2 and 3; pressure counts visible ticks, so phase 1 needs 100
   * of them.
   */
  private static final int PRESSURE_P1 = 100;
  private static final int PRESSURE_P2 = 2400;
  private static final int PRESSURE_P3 = 7200;
  /**
   * Sabotage cooldown is 36000 to 41999 ticks before phase 3 and 18000 to 23999 in phase 3,
   * counted every server tick.
   */
  private static final int SABOTAGE_CD_P2 = 36000;
  private static final int SABOTAGE_CD_P3 = 18000;
  private static final int SABOTAGE_CD_VAR = 6000;
  /**
   * Ambush spots lie 8 to 20 blocks ahead of the player.
   */
  private static final double AMBUSH_MIN = 8;
  private static final double AMBUSH_MAX = 20;
  /**
   * Each row is one sign, with one string per sign line; placeSign reads indices 0 to 3, so every
   * row needs exactly four entries, and empty strings leave a line blank.
   */
  private static final String[][] SIGN_MESSAGES = {
    {"I watched you", "leave.", "", ""},
    {"", "You are", "not alone.", ""},
    {"Why do you", "keep building.", "", ""},
    {"", "I count", "the days.", ""},
    {"You left", "the door", "open.", ""},
    {"", "", "Soon.", ""},
    {"I keep", "all of this", "for myself.", ""},
    {"You sleep", "too long.", "", ""},
    {"", "I was here", "last night.", ""},
    {"Nice work.", "I know", "every block.", ""},
    {"", "Come back.", "", ""},
    {"3", "2", "1", ""},
    {"", "error.null", "", ""},
    {"I am", "always", "here.", ""},
    {"", "You forgot", "something.", ""},
    {"Stop.", "", "", ""},
    {"I see", "everything", "you build.", ""},
    {"", "You can't", "hide here.", ""},
    {"This place", "belongs", "to me now.", ""},
    {"", "I moved", "your things.", ""},
    {"Did you", "find my", "gift.", ""},
    {"", "", "Leave.", ""},
    {"You shouldn't", "have come", "back.", ""},
    {"I was standing", "right here.", "", ""},
    {"", "I don't", "forget.", ""},
    {"Your walls", "are thin.", "", ""},
    {"", "I watched", "you sleep.", ""},
    {"error.null", "entity=present", "", ""},
    {"", "You felt", "something.", ""},
    {"I set the fire.", "", "", ""},
    {"", "Not safe.", "", ""},
    {"I know", "your name.", "", ""},
    {"", "You looked.", "Good.", ""},
    {"This is mine.", "", "", ""},
    {"", "I took", "something.", ""},
    {"Don't look", "behind you.", "", ""},
    {"", "I opened", "your chest.", ""},
    {"You can't", "remove me.", "", ""},
    {"", "I burned it.", "You know.", ""},
    {"Run.", "", "", ""},
  };
  /**
   * Palette for placeNetherrackCluster; each placed block is drawn from it uniformly.
   */
  private static final Block[] NULL_BLOCKS = {
    Blocks.NETHERRACK,
    Blocks.SOUL_SAND,
    Blocks.SOUL_SOIL,
    Blocks.OBSIDIAN,
    Blocks.BLACKSTONE,
    Blocks.BASALT,
    Blocks.CRYING_OBSIDIAN,
    Blocks.COAL_BLOCK,
  };
  /**
   * Every wool colour, which isFlammable treats as fuel.
   */
  private static final Block[] WOOL_BLOCKS = {
    Blocks.WHITE_WOOL,
    Blocks.ORANGE_WOOL,
    Blocks.MAGENTA_WOOL,
    Blocks.LIGHT_BLUE_WOOL,
    Blocks.YELLOW_WOOL,
    Blocks.LIME_WOOL,
    Blocks.PINK_WOOL,
    Blocks.GRAY_WOOL,
    Blocks.LIGHT_GRAY_WOOL,
    Blocks.CYAN_WOOL,
    Blocks.PURPLE_WOOL,
    Blocks.BLUE_WOOL,
    Blocks.BROWN_WOOL,
    Blocks.GREEN_WOOL,
    Blocks.RED_WOOL,
    Blocks.BLACK_WOOL,
  };
  /**
   * Blocks findWindowNearPlayer accepts as a window, doors included; only the stained glass
   * colours listed here count.
   */
  private static final Block[] TRANSPARENT_BLOCKS = {
    Blocks.GLASS,
    Blocks.GLASS_PANE,
    Blocks.TINTED_GLASS,
    Blocks.OAK_DOOR,
    Blocks.SPRUCE_DOOR,
    Blocks.BIRCH_DOOR,
    Blocks.ACACIA_DOOR,
    Blocks.JUNGLE_DOOR,
    Blocks.DARK_OAK_DOOR,
    Blocks.IRON_DOOR,
    Blocks.WHITE_STAINED_GLASS,
    Blocks.WHITE_STAINED_GLASS_PANE,
    Blocks.ORANGE_STAINED_GLASS,
    Blocks.ORANGE_STAINED_GLASS_PANE,
    Blocks.CYAN_STAINED_GLASS,
    Blocks.CYAN_STAINED_GLASS_PANE,
    Blocks.PURPLE_STAINED_GLASS,
    Blocks.PURPLE_STAINED_GLASS_PANE,
    Blocks.BLUE_STAINED_GLASS,
    Blocks.BLUE_STAINED_GLASS_PANE,
    Blocks.GREEN_STAINED_GLASS,
    Blocks.GREEN_STAINED_GLASS_PANE,
    Blocks.BROWN_STAINED_GLASS,
    Blocks.BROWN_STAINED_GLASS_PANE,
    Blocks.BLACK_STAINED_GLASS,
    Blocks.BLACK_STAINED_GLASS_PANE,
  };

  /**
   * The entity starts visible with its name tag shown, but its first IDLE tick turns it invisible.
   * No gravity and zero movement speed mean only teleportTo ever moves it.
   */
  public NullEntity(EntityType<? extends Monster> type, Level level) {
    super(type, level);
    this.setNoGravity(true);
    this.xpReward = 0;
    this.setPersistenceRequired();
    this.setInvisible(false);
    this.setCustomName(Component.literal("Null"));
    this.setCustomNameVisible(true);
  }

  /**
   * Health is irrelevant because hurt always refuses damage; movement speed 0 leaves all
   * repositioning to teleports.
   */
  public static AttributeSupplier.Builder createAttributes() {
    return Monster.createMonsterAttributes()
        .add(Attributes.MAX_HEALTH, 999)
        .add(Attributes.MOVEMENT_SPEED, 0)
        .add(Attributes.KNOCKBACK_RESISTANCE, 1)
        .add(Attributes.FOLLOW_RANGE, 64);
  }

  /**
   * The two vanilla goals keep it afloat and turn its head toward players up to 64 blocks away;
   * the behaviour itself runs in tick, not in goals.
   */
  protected void registerGoals() {
    this.goalSelector.addGoal(1, new FloatGoal(this));
    this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 64));
    this.goalSelector.addGoal(3, new NullCorruptionGoal(this));
  }

  /**
   * These overrides make the entity permanent: it never despawns by distance and is always saved.
   */
  public boolean removeWhenFarAway(double distance) {
    return false;
  }

  public boolean isPersistenceRequired() {
    return true;
  }

  public boolean requiresCustomPersistence() {
    return true;
  }

  /**
   * Together with the overrides below, the entity cannot be pushed, burned or damaged by any
   * source.
   */
  public boolean isPushable() {
    return false;
  }

  public boolean fireImmune() {
    return true;
  }

  public boolean hurt(DamageSource source, float amount) {
    return false;
  }

  public boolean isInvulnerableTo(DamageSource source) {
    return true;
  }

  /**
   * All three sounds are null, so it only makes noise through explicit playSound calls.
   */
  @Nullable protected SoundEvent getAmbientSound() {
    return null;
  }

  @Nullable protected SoundEvent getHurtSound(DamageSource source) {
    return null;
  }

  @Nullable protected SoundEvent getDeathSound() {
    return null;
  }

  /**
   * The order matters: cache and timers first, then pressure and fake sounds, then the state
   * handler, and finally stateTicks and lastTargetPos.
   */
  public void tick() {
    super.tick();
    if (this.level().isClientSide()) {
      this.clientTick();
    } else {
      // Looks up a player every 10 ticks instead of every tick; handlers use the cached reference.
      if (++this.playerCacheTimer >= PLAYER_CACHE) {
        this.playerCacheTimer = 0;
        this.cachedTarget = this.level().getNearestPlayer(this, 128);
      }

      if (this.fakeSoundCooldown > 0) {
        --this.fakeSoundCooldown;
      }

      if (this.sabotageCooldown > 0) {
        --this.sabotageCooldown;
      }

      // This finishes tpBlind: three ticks after a teleport, the entity becomes visible again,
      // unless it went back to IDLE or is in SABOTAGE, which stay hidden until their own logic
      // reveals them.
      if (this.teleportBlindTicks > 0) {
        --this.teleportBlindTicks;
        if (this.teleportBlindTicks == 0 && this.state != State.IDLE && this.state != State.SABOTAGE) {
          this.setInvisible(false);
        }
      }

      // Pressure only builds while the entity is visible near a player
      if (!this.isInvisible() && this.cachedTarget != null) {
        this.pressure = Math.min(this.pressure + 1, 99999);
        this.updatePresenceMetrics();
        this.tickFakeSounds();
      }

      // Each handler either keeps the current state or switches it through enterState or
      // resetIdle; the switch runs once per tick.
      switch (this.state) {
        case IDLE -> this.tickIdle();
        case GHOST -> this.tickGhost();
        case STARE -> this.tickStare();
        case WINDOW -> this.tickWindow();
        case BEHIND -> this.tickBehind();
        case VIGIL -> this.tickVigil();
        case SABOTAGE -> this.tickSabotage();
        case AMBUSH -> this.tickAmbush();
        case SHADOW -> this.tickShadow();
        case CLOSE -> this.tickClose();
      }

      ++this.stateTicks;
      // A player's motion stays zero on the server while walking, so isPlayerBusy compares the
      // target's position with this one from the tick before.
      this.lastTargetPos = this.cachedTarget != null ? this.cachedTarget.position() : null;
    }
  }

  // The minimum approach distance shrinks as pressure rises
  private void updatePresenceMetrics() {
    // Pressure is mapped linearly from 40 down to 2.5. For example, pressure 3600 gives t = 0.5
    // and a distance of 40 + (2.5 - 40) * 0.5 = 21.25; from 7200 upward it stays at 2.5.
    double t = Math.min((double) this.pressure / PRESSURE_P3, 1.0);
    this.currentMinDist = lerp(40, DIST_MIN_FLOOR, t);
  }

  /**
   * Phase 0 is below 100, phase 1 is 100 to 2399, phase 2 is 2400 to 7199, and phase 3 is 7200 or
   * more.
   */
  private int getPhase() {
    if (this.pressure >= PRESSURE_P3) return 3;
    if (this.pressure >= PRESSURE_P2) return 2;
    if (this.pressure >= PRESSURE_P1) return 1;
    return 0;
  }

  /**
   * Only runs while the entity is visible with a target. In phase 2 and up there is a 1-in-240
   * chance per tick, or 1 in 800 when the player is looking at it. Phase 3 adds a second roll that
   * is not gated by the first, so its shorter 50 to 99 tick cooldown can overwrite the 100 to 179
   * tick one set above in the same tick.
   */
  private void tickFakeSounds() {
    if (this.cachedTarget != null && this.fakeSoundCooldown <= 0) {
      int phase = this.getPhase();
      int chance1 = this.isPlayerLookingAt(this.cachedTarget) ? 800 : 240;
      if (phase >= 2 && this.random.nextInt(chance1) == 0) {
        this.emitFakeSound(this.cachedTarget, 6, 14);
        this.fakeSoundCooldown = FAKE_SND_CD + this.random.nextInt(80);
      }

      if (phase >= 3) {
        int chance2 = this.isPlayerLookingAt(this.cachedTarget) ? 400 : 100;
        if (this.random.nextInt(chance2) == 0) {
          this.emitFakeSound(this.cachedTarget, 4, 10);
          if (this.random.nextInt(3) == 0) {
            this.emitFakeSound(this.cachedTarget, 8, 18);
          }

          this.fakeSoundCooldown = 50 + this.random.nextInt(50);
        }
      }

    }
  }

  /**
   * Picks a random point on a horizontal ring between minR and maxR from the player, up to 1.5
   * blocks above or below. Volume is 0.04 to 0.10 and pitch 0.15 to 0.50; the null player argument
   * sends the sound to every nearby listener.
   */
  private void emitFakeSound(Player target, double minR, double maxR) {
    double angle = this.random.nextDouble() * Math.PI * 2;
    double radius = minR + this.random.nextDouble() * (maxR - minR);
    this.level()
        .playSound(
            null,
            target.getX() + Math.cos(angle) * radius,
            target.getY() + (this.random.nextDouble() - 0.5) * 3,
            target.getZ() + Math.sin(angle) * radius,
            ModSounds.NULL_AMBIENT.get(),
            SoundSource.HOSTILE,
            0.04F + this.random.nextFloat() * 0.06F,
            0.15F + this.random.nextFloat() * 0.35F);
  }

  /**
   * Hides the entity and freezes it every tick. When the timer expires, phase 0 only tries a
   * ghost. Higher phases try, in order: sabotage (phase 2 and up, cooldown done, player moving and
   * not looking, 1 in 4); shadow in a narrow underground tunnel (1 in 5); ambush underground (1 in
   * 6); close (phase 2 and up, 1 in 8); and finally a weighted roll. A failed tryStart calls
   * resetIdle, so the timer never stays expired.
   */
  private void tickIdle() {
    this.setInvisible(true);
    this.setDeltaMovement(Vec3.ZERO);
    if (this.cachedTarget != null) {
      if (--this.idleTimer <= 0) {
        int phase = this.getPhase();
        if (phase == 0) {
          this.tryStartGhost();
        } else {
          if (phase >= 2 && this.sabotageCooldown == 0 && this.isPlayerBusy() && this.random.nextInt(4) == 0) {
            this.tryStartSabotage();
            return;
          }

          if (this.isPlayerUnderground(this.cachedTarget)) {
            if (this.isPlayerInNarrowTunnel(this.cachedTarget) && this.random.nextInt(5) == 0) {
              this.tryStartShadow();
              return;
            }

            if (this.random.nextInt(6) == 0) {
              this.tryStartAmbush();
              return;
            }
          }

          if (phase >= 2 && this.random.nextInt(8) == 0) {
            this.tryStartClose();
          } else {
            // Out of 10, phase 1 gives stare 3, window 2, behind 3 and vigil 2; phase 2 gives
            // stare 1, window 2, behind 3 and vigil 4; phase 3 drops stare and gives window 1,
            // behind 3 and vigil 6.
            int roll = this.random.nextInt(10);
            if (phase == 1) {
              if (roll < 3) {
                this.tryStartStare();
              } else if (roll < 5) {
                this.tryStartWindow();
              } else if (roll < 8) {
                this.tryStartBehind();
              } else {
                this.tryStartVigil();
              }
            } else if (phase == 2) {
              if (roll < 1) {
                this.tryStartStare();
              } else if (roll < 3) {
                this.tryStartWindow();
              } else if (roll < 6) {
                this.tryStartBehind();
              } else {
                this.tryStartVigil();
              }
            } else if (roll < 1) {
              this.tryStartWindow();
            } else if (roll < 4) {
              this.tryStartBehind();
            } else {
              this.tryStartVigil();
            }

          }
        }
      }
    }
  }

  /**
   * On failure, waits 200 to 599 ticks before trying again.
   */
  private void tryStartGhost() {
    Player target = this.cachedTarget;
    if (target != null) {
      Vec3 pos = this.findGhostPosition(target);
      if (pos == null) {
        this.resetIdle(200 + this.random.nextInt(400));
      } else {
        this.tpBlind(pos);
        this.vanishDelay = 0;
        this.enterState(State.GHOST);
      }
    }
  }

  /**
   * Unlike stare, a ghost needs exactly 10 consecutive looked-at ticks and leaves without a sound;
   * looking away resets the count.
   */
  private void tickGhost() {
    Player target = this.cachedTarget;
    if (target != null && this.stateTicks < MAX_GHOST) {
      this.setDeltaMovement(Vec3.ZERO);
      this.getLookControl().setLookAt(target, 60, 60);
      if (this.isPlayerLookingAt(target)) {
        if (++this.vanishDelay >= 10) {
          this.ghostVanish();
        }
      } else {
        this.vanishDelay = 0;
      }

    } else {
      this.ghostVanish();
    }
  }

  /**
   * Uses the long ghost idle range whatever the phase, so phase-0 sightings stay rare.
   */
  private void ghostVanish() {
    this.setDeltaMovement(Vec3.ZERO);
    this.resetIdle(GHOST_IDLE_MIN + this.random.nextInt(GHOST_IDLE_MAX - GHOST_IDLE_MIN));
  }

  /**
   * The cue sound is played at the player's block, not at the entity's new spot, so it gives no
   * direction.
   */
  private void tryStartStare() {
    Player target = this.cachedTarget;
    if (target != null) {
      Vec3 pos = this.findInFrontPosition(target, this.currentMinDist, DIST_MAX);
      if (pos == null) {
        this.resetIdle(400);
      } else {
        this.tpBlind(pos);
        this.vanishDelay = 0;
        this.level()
            .playSound(
                null,
                target.blockPosition(),
                ModSounds.NULL_AMBIENT.get(),
                SoundSource.HOSTILE,
                0.1F,
                0.18F + this.random.nextFloat() * 0.08F);
        this.enterState(State.STARE);
      }
    }
  }

  /**
   * The vanish threshold is redrawn every tick, so the stare can end as early as the 12th
   * looked-at tick. While unobserved in phase 2 or higher, it creeps 1.5 blocks closer every 80
   * state ticks, which first happens at stateTicks 80.
   */
  private void tickStare() {
    Player target = this.cachedTarget;
    if (target != null && this.stateTicks < MAX_STARE) {
      this.setDeltaMovement(Vec3.ZERO);
      this.getLookControl().setLookAt(target, 60, 60);
      if (this.isPlayerLookingAt(target)) {
        if (++this.vanishDelay >= VANISH_MIN + this.random.nextInt(VANISH_MAX - VANISH_MIN)) {
          this.vanish();
        }
      } else {
        this.vanishDelay = 0;
        if (this.stateTicks % 80 == 0 && this.getPhase() >= 2) {
          this.stepCloserIfClear(target, 1.5);
        }
      }

    } else {
      this.vanish();
    }
  }

  /**
   * Needs two successes: a window-like block near the player, and an air block just past it on the
   * far side; otherwise it retries after 500 ticks.
   */
  private void tryStartWindow() {
    Player target = this.cachedTarget;
    if (target != null) {
      BlockPos windowPos = this.findWindowNearPlayer(target);
      if (windowPos == null) {
        this.resetIdle(500);
      } else {
        Vec3 outside = this.getOutsideOfWindow(target, windowPos);
        if (outside == null) {
          this.resetIdle(500);
        } else {
          this.tpBlind(outside);
          this.vanishDelay = 0;
          this.enterState(State.WINDOW);
        }
      }
    }
  }

  /**
   * Walking within 3.5 blocks ends the encounter at once. In phase 3 the held look must reach 50
   * to 89 ticks instead of 12 to 49.
   */
  private void tickWindow() {
    Player target = this.cachedTarget;
    if (target != null && this.stateTicks < MAX_WINDOW) {
      this.setDeltaMovement(Vec3.ZERO);
      this.getLookControl().setLookAt(target, 60, 60);
      if (target.distanceTo(this) < 3.5) {
        this.vanish();
      } else if (this.isPlayerLookingAt(target)) {
        int threshold = this.getPhase() >= 3 ? 50 + this.random.nextInt(40) : VANISH_MIN + this.random.nextInt(VANISH_MAX - VANISH_MIN);
        if (++this.vanishDelay >= threshold) {
          this.vanish();
        }
      } else {
        this.vanishDelay = 0;
      }

    } else {
      this.vanish();
    }
  }

  /**
   * The entity is placed at currentMinDist to currentMinDist + 10 blocks behind the player.
   */
  private void tryStartBehind() {
    Player target = this.cachedTarget;
    if (target != null) {
      Vec3 pos = this.findBehindPosition(target);
      if (pos == null) {
        this.resetIdle(200);
      } else {
        this.tpBlind(pos);
        this.vanishDelay = 0;
        this.enterState(State.BEHIND);
      }
    }
  }

  /**
   * Any look makes it vanish instantly. Every 20 ticks it either gives up beyond 64 blocks or
   * steps closer while more than currentMinDist + 1.5 away; for example, with currentMinDist 21.25
   * and a distance of 30 in phase 2, it steps 2.5 blocks to about 27.5.
   */
  private void tickBehind() {
    Player target = this.cachedTarget;
    if (target != null && this.stateTicks < MAX_BEHIND) {
      this.setDeltaMovement(Vec3.ZERO);
      this.getLookControl().setLookAt(target, 60, 60);
      if (this.isPlayerLookingAt(target)) {
        this.vanishInstant();
      } else if (this.stateTicks % 20 == 0) {
        double dist = this.distanceTo(target);
        if (dist > DIST_MAX) {
          this.vanish();
          return;
        }

        if (dist > this.currentMinDist + 1.5) {
          this.stepCloserIfClear(target, this.getPhase() >= 2 ? 2.5 : 1.5);
        }
      }

    } else {
      this.vanish();
    }
  }

  private void tryStartVigil() {
    Player target = this.cachedTarget;
    if (target != null) {
      // In phase 3, one vigil in three is placed ahead of the player, 0 to 10 blocks beyond
      // currentMinDist, instead of behind.
      Vec3 pos = this.getPhase() >= 3 && this.random.nextInt(3) == 0 ? this.findInFrontPosition(target, this.currentMinDist, this.currentMinDist + 10.0F) : this.findBehindPosition(target);

      if (pos == null) {
        this.resetIdle(400);
      } else {
        this.tpBlind(pos);
        this.vanishDelay = 0;
        this.enterState(State.VIGIL);
      }
    }
  }

  /**
   * Looking away lowers the counter by 2 per tick instead of resetting it, so brief glances still
   * add up toward the 50 to 79 tick hold, or 100 to 149 in phase 3.
   */
  private void tickVigil() {
    Player target = this.cachedTarget;
    if (target != null && this.stateTicks < MAX_VIGIL) {
      this.setDeltaMovement(Vec3.ZERO);
      this.getLookControl().setLookAt(target, 60, 60);
      if (this.isPlayerLookingAt(target)) {
        int hold = this.getPhase() >= 3 ? 100 + this.random.nextInt(50) : 50 + this.random.nextInt(30);
        if (++this.vanishDelay >= hold) {
          this.vanish();
        }
      } else if (this.vanishDelay > 0) {
        this.vanishDelay = Math.max(0, this.vanishDelay - 2);
      }

      // In phase 2 and up, it emits a close fake sound at stateTicks 110, 330, 550 and so on,
      // whenever the cooldown is clear.
      if (this.getPhase() >= 2 && this.stateTicks % 220 == 110 && this.fakeSoundCooldown == 0) {
        this.emitFakeSound(target, 3, 8);
        this.fakeSoundCooldown = FAKE_SND_CD;
      }

    } else {
      this.vanish();
    }
  }

  /**
   * Only reached from IDLE when the player is in a narrow tunnel; on failure it retries after 200
   * ticks.
   */
  private void tryStartShadow() {
    Player target = this.cachedTarget;
    if (target != null) {
      Vec3 pos = this.findShadowPosition(target);
      if (pos == null) {
        this.resetIdle(200);
      } else {
        this.tpBlind(pos);
        this.vanishDelay = 0;
        this.enterState(State.SHADOW);
      }
    }
  }

  /**
   * The shortest encounter: it leaves instantly if the player looks or comes within 8 blocks, and
   * after 60 ticks at most.
   */
  private void tickShadow() {
    Player target = this.cachedTarget;
    if (target != null && this.stateTicks < MAX_SHADOW) {
      this.setDeltaMovement(Vec3.ZERO);
      this.getLookControl().setLookAt(target, 60, 60);
      if (target.distanceTo(this) < 8 || this.isPlayerLookingAt(target)) {
        this.vanishInstant();
      }

    } else {
      this.vanishInstant();
    }
  }

  /**
   * Places the entity 2 to 5 blocks behind the player, the nearest any encounter gets.
   */
  private void tryStartClose() {
    Player target = this.cachedTarget;
    if (target != null) {
      Vec3 pos = this.findClosePosition(target);
      if (pos == null) {
        this.resetIdle(200);
      } else {
        this.tpBlind(pos);
        this.vanishDelay = 0;
        this.enterState(State.CLOSE);
      }
    }
  }

  /**
   * Six looked-at ticks, or the 80-tick timeout, end it with the vanilla cave sound played where
   * the entity stood.
   */
  private void tickClose() {
    Player target = this.cachedTarget;
    if (target != null && this.stateTicks < MAX_CLOSE) {
      this.setDeltaMovement(Vec3.ZERO);
      this.getLookControl().setLookAt(target, 60, 60);
      if (this.isPlayerLookingAt(target)) {
        if (++this.vanishDelay >= 6) {
          this.playCaveSound();
          this.vanishInstant();
        }
      } else {
        this.vanishDelay = 0;
      }

    } else {
      this.playCaveSound();
      this.vanishInstant();
    }
  }

  /**
   * Played at the entity's block in the AMBIENT category, with volume 0.6 to 1.0 and pitch 0.5 to
   * 0.8.
   */
  private void playCaveSound() {
    this.level()
        .playSound(
            null,
            this.blockPosition(),
            SoundEvents.AMBIENT_CAVE.value(),
            SoundSource.AMBIENT,
            0.6F + this.random.nextFloat() * 0.4F,
            0.5F + this.random.nextFloat() * 0.3F);
  }

  /**
   * Teleports without tpBlind; zeroing teleportBlindTicks keeps tick from revealing it, so it
   * stays invisible until tickAmbush decides otherwise.
   */
  private void tryStartAmbush() {
    Player target = this.cachedTarget;
    if (target != null) {
      Vec3 ambushPos = this.findAmbushPosition(target);
      if (ambushPos == null) {
        this.resetIdle(300);
      } else {
        this.setInvisible(true);
        this.teleportBlindTicks = 0;
        this.teleportTo(ambushPos.x, ambushPos.y, ambushPos.z);
        this.setNoGravity(true);
        this.setDeltaMovement(Vec3.ZERO);
        this.vanishDelay = 0;
        this.enterState(State.AMBUSH);
      }
    }
  }

  /**
   * While hidden, it only waits for the player to look toward it from within 12 blocks, then
   * appears. Once visible, a held look of 50 to 69 ticks (80 to 119 in phase 3) makes it vanish;
   * looking away after more than 5 looked-at ticks has a 1-in-3 chance of an instant vanish. It
   * times out after 1200 ticks.
   */
  private void tickAmbush() {
    Player target = this.cachedTarget;
    if (target != null && this.stateTicks < MAX_AMBUSH) {
      this.setDeltaMovement(Vec3.ZERO);
      double dist = this.distanceTo(target);
      if (dist < 12 && this.isInvisible() && this.isPlayerLookingAt(target)) {
        this.setInvisible(false);
        this.vanishDelay = 0;
      }

      if (!this.isInvisible()) {
        this.getLookControl().setLookAt(target, 60, 60);
        if (this.isPlayerLookingAt(target)) {
          int hold = this.getPhase() >= 3 ? 80 + this.random.nextInt(40) : 50 + this.random.nextInt(20);
          if (++this.vanishDelay >= hold) {
            this.vanish();
          }
        } else {
          if (this.vanishDelay > 5 && this.random.nextInt(3) == 0) {
            this.vanishInstant();
          }

          this.vanishDelay = 0;
        }
      }

    } else {
      this.vanishInstant();
    }
  }

  /**
   * Like ambush, it arrives hidden with no reveal timer; the work spot's block becomes the centre
   * for the action.
   */
  private void tryStartSabotage() {
    Player target = this.cachedTarget;
    if (target != null) {
      Vec3 workPos = this.findSabotageWorkPosition(target);
      if (workPos == null) {
        this.resetIdle(600);
      } else {
        this.setInvisible(true);
        this.teleportBlindTicks = 0;
        this.teleportTo(workPos.x, workPos.y, workPos.z);
        this.setNoGravity(true);
        this.setDeltaMovement(Vec3.ZERO);
        this.sabotageTarget = BlockPos.containing(workPos);
        this.interruptedBySight = false;
        this.enterState(State.SABOTAGE);
      }
    }
  }

  /**
   * Unobserved, the action fires once at stateTicks 40 and the state ends at 60. A look before
   * that reveals the entity and cancels the action; it then lingers until vanishDelay reaches a
   * redrawn 30 to 49 and leaves. Both ways end in finishSabotage.
   */
  private void tickSabotage() {
    Player target = this.cachedTarget;
    if (target != null && this.stateTicks < MAX_SABOTAGE) {
      this.setDeltaMovement(Vec3.ZERO);
      this.getLookControl().setLookAt(target, 60, 60);
      if (this.isPlayerLookingAt(target) && !this.interruptedBySight) {
        this.interruptedBySight = true;
        this.setInvisible(false);
      } else if (this.interruptedBySight) {
        if (++this.vanishDelay >= 30 + this.random.nextInt(20)) {
          this.finishSabotage();
        }

      } else {
        if (this.stateTicks == 40 && this.sabotageTarget != null) {
          this.executeSabotageAction(target, this.sabotageTarget);
        }

        if (this.stateTicks >= 60) {
          this.finishSabotage();
        }

      }
    } else {
      this.finishSabotage();
    }
  }

  /**
   * The cast holds because this only runs from the server branch of tick. Phase 2 rolls 0 to 3
   * (sign, netherrack, swap, sign cluster); any other phase rolls 0 to 9, which adds fire,
   * pillagers, chest wiping and a block cluster, and makes signs and fire each 2 in 10.
   */
  private void executeSabotageAction(Player target, BlockPos center) {
    ServerLevel serverLevel = (ServerLevel) this.level();
    int phase = this.getPhase();
    int roll = this.random.nextInt(phase == 2 ? 4 : 10);
    switch (roll) {
      case 0 -> this.placeSign(serverLevel, center);
      case 1 -> this.placeNetherrack(serverLevel, center);
      case 2 -> this.swapBaseBlocks(serverLevel, target, center);
      case 3 -> this.placeSignCluster(serverLevel, center);
      case 4 -> this.burnForest(serverLevel, target);
      case 5 -> this.spawnPillagerPatrol(serverLevel, target);
      case 6 -> this.replaceChestContents(serverLevel, target);
      case 7 -> this.placeNetherrackCluster(serverLevel, center);
      case 8 -> this.placeSign(serverLevel, center);
      case 9 -> this.burnForest(serverLevel, target);
    }

  }

  /**
   * Searches for free ground within 12 blocks, places an oak sign at one of 16 random rotations,
   * and writes a random SIGN_MESSAGES row to the face that true selects. Flag 3 updates neighbours
   * and clients. If no ground is found, nothing happens.
   */
  private void placeSign(ServerLevel level, BlockPos near) {
    BlockPos pos = this.findPlaceableGround(near, 12);
    if (pos != null) {
      BlockState sign = Blocks.OAK_SIGN
          .defaultBlockState()
          .setValue(BlockStateProperties.ROTATION_16, this.random.nextInt(16));
      level.setBlock(pos, sign, 3);
      BlockEntity blockEntity = level.getBlockEntity(pos);
      if (blockEntity instanceof SignBlockEntity signEntity) {
        String[] messages = SIGN_MESSAGES[this.random.nextInt(SIGN_MESSAGES.length)];
        signEntity.setText(
            new SignText()
                .setMessage(0, Component.literal(messages[0]))
                .setMessage(1, Component.literal(messages[1]))
                .setMessage(2, Component.literal(messages[2]))
                .setMessage(3, Component.literal(messages[3])),
            true);
        signEntity.setChanged();
      }
    }
  }

  /**
   * Places 2 to 5 signs, each searched around a point up to 4 blocks from the centre; any of them
   * can fail on its own.
   */
  private void placeSignCluster(ServerLevel level, BlockPos near) {
    int count = 2 + this.random.nextInt(4);

    for (int i = 0; i < count; ++i) {
      this.placeSign(
          level, near.offset(this.random.nextInt(9) - 4, 0, this.random.nextInt(9) - 4));
    }
  }

  /**
   * A single netherrack block on free ground within 14 blocks; skipped if no spot is found.
   */
  private void placeNetherrack(ServerLevel level, BlockPos near) {
    BlockPos pos = this.findPlaceableGround(near, 14);
    if (pos != null) {
      level.setBlock(pos, Blocks.NETHERRACK.defaultBlockState(), 3);
    }
  }

  /**
   * Places 3 to 7 blocks, each a random NULL_BLOCKS entry around its own point up to 6 blocks from
   * the centre, within a search radius of 10.
   */
  private void placeNetherrackCluster(ServerLevel level, BlockPos near) {
    int count = 3 + this.random.nextInt(5);

    for (int i = 0; i < count; ++i) {
      Block block = NULL_BLOCKS[this.random.nextInt(NULL_BLOCKS.length)];
      BlockPos pos =
          this.findPlaceableGround(
              near.offset(this.random.nextInt(13) - 6, 0, this.random.nextInt(13) - 6), 10);
      if (pos != null) {
        level.setBlock(pos, block.defaultBlockState(), 3);
      }
    }
  }

  /**
   * Scans a 17 by 7 by 17 box (2023 positions) for solid-render, non-bedrock blocks, then tries 2
   * to 5 random pair swaps. Pairs with the same position or the same block are skipped, so fewer
   * swaps can happen. Full block states are exchanged, and each swap rereads the current states,
   * so a block moved earlier can move again.
   */
  private void swapBaseBlocks(ServerLevel level, Player target, BlockPos center) {
    List<BlockPos> candidates = new ArrayList<>();

    for (int dx = -8; dx <= 8; ++dx) {
      for (int dz = -8; dz <= 8; ++dz) {
        for (int dy = -3; dy <= 3; ++dy) {
          BlockPos pos = center.offset(dx, dy, dz);
          BlockState blockState = level.getBlockState(pos);
          if (!blockState.isAir()
              && blockState.isSolidRender(level, pos)
              && !blockState.is(Blocks.BEDROCK)) {
            candidates.add(pos);
          }
        }
      }
    }

    if (candidates.size() >= 2) {
      int swaps = 2 + this.random.nextInt(4);

      for (int i = 0; i < swaps; ++i) {
        BlockPos posA = candidates.get(this.random.nextInt(candidates.size()));
        BlockPos posB = candidates.get(this.random.nextInt(candidates.size()));
        if (!posA.equals(posB)) {
          BlockState stA = level.getBlockState(posA);
          BlockState stB = level.getBlockState(posB);
          if (stA.getBlock() != stB.getBlock()) {
            level.setBlock(posA, stB, 3);
            level.setBlock(posB, stA, 3);
          }
        }
      }

    }
  }

  /**
   * Makes up to 60 attempts and stops after 6 fires. Each attempt picks a surface column 20 blocks
   * either way of the player; the heightmap ignores leaves, so base is the top non-leaf block and
   * fire goes in the air block above it. A fire is only placed if base or one of its six
   * neighbours is flammable.
   */
  private void burnForest(ServerLevel level, Player target) {
    BlockPos origin = target.blockPosition();
    int burned = 0;

    for (int attempt = 0; attempt < 60 && burned < 6; ++attempt) {
      int dx = this.random.nextInt(40) - 20;
      int dz = this.random.nextInt(40) - 20;
      int x = origin.getX() + dx;
      int z = origin.getZ() + dz;
      int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
      BlockPos base = new BlockPos(x, y - 1, z);
      BlockPos fire = base.above();
      if (level.getBlockState(fire).isAir()) {
        boolean hasFuel = false;

        for (Direction dir : Direction.values()) {
          Block neighbor = level.getBlockState(base.relative(dir)).getBlock();
          if (this.isFlammable(neighbor)) {
            hasFuel = true;
            break;
          }
        }

        if (!hasFuel) {
          Block baseBlock = level.getBlockState(base).getBlock();
          if (this.isFlammable(baseBlock)) {
            hasFuel = true;
          }
        }

        if (hasFuel) {
          level.setBlock(fire, Blocks.FIRE.defaultBlockState(), 3);
          ++burned;
        }
      }
    }

  }

  /**
   * Makes up to 20 attempts to place at most 4 pillagers on surface columns 16 blocks either way
   * of the player, each with a random yaw. The spot must be air and above y 0, and finalizeSpawn
   * runs with the EVENT spawn type before the pillager is added to the world.
   */
  private void spawnPillagerPatrol(ServerLevel level, Player target) {
    BlockPos origin = target.blockPosition();
    int spawned = 0;

    for (int attempt = 0; attempt < 20 && spawned < 4; ++attempt) {
      int dx = this.random.nextInt(32) - 16;
      int dz = this.random.nextInt(32) - 16;
      int x = origin.getX() + dx;
      int z = origin.getZ() + dz;
      int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
      if (y > 0) {
        BlockPos pos = new BlockPos(x, y, z);
        if (level.getBlockState(pos).isAir()) {
          Pillager pillager = EntityType.PILLAGER.create(level);
          if (pillager != null) {
            pillager.moveTo(
                pos.getX() + 0.5,
                pos.getY(),
                pos.getZ() + 0.5,
                this.random.nextFloat() * 360.0F,
                0.0F);
            pillager.finalizeSpawn(
                level, level.getCurrentDifficultyAt(pos), MobSpawnType.EVENT, null);
            level.addFreshEntity(pillager);
            ++spawned;
          }
        }
      }
    }

  }

  /**
   * Scans a 33 by 11 by 33 box around the player (11979 positions) in dx, dz, dy order. Only the
   * first chest holding any item is changed: slot 0 becomes one netherrack and every other slot is
   * emptied, then the method returns.
   */
  private void replaceChestContents(ServerLevel level, Player target) {
    BlockPos origin = target.blockPosition();
    ItemStack errorItem = new ItemStack(Items.NETHERRACK, 1);

    for (int dx = -16; dx <= 16; ++dx) {
      for (int dz = -16; dz <= 16; ++dz) {
        for (int dy = -5; dy <= 5; ++dy) {
          BlockPos pos = origin.offset(dx, dy, dz);
          BlockEntity blockEntity = level.getBlockEntity(pos);
          if (blockEntity instanceof ChestBlockEntity chest) {
            boolean hasItems = false;

            int slot;
            for (slot = 0; slot < chest.getContainerSize(); ++slot) {
              if (!chest.getItem(slot).isEmpty()) {
                hasItems = true;
                break;
              }
            }

            if (hasItems) {
              for (slot = 0; slot < chest.getContainerSize(); ++slot) {
                // Each chest gets its own copy of the stack instead of sharing the errorItem
                // instance.
                chest.setItem(slot, slot == 0 ? errorItem.copy() : ItemStack.EMPTY);
              }

              chest.setChanged();
              return;
            }
          }
        }
      }
    }

  }

  /**
   * Every sabotage exit comes through here, so the cooldown is always set, even when the action
   * never ran. It then idles for 300 to 899 ticks.
   */
  private void finishSabotage() {
    int base = this.getPhase() >= 3 ? SABOTAGE_CD_P3 : SABOTAGE_CD_P2;
    this.sabotageCooldown = base + this.random.nextInt(SABOTAGE_CD_VAR);
    this.sabotageTarget = null;
    this.savedSwapState = null;
    this.savedSwapPos = null;
    this.interruptedBySight = false;
    this.vanishDelay = 0;
    this.resetIdle(300 + this.random.nextInt(600));
  }

  /**
   * Makes up to 16 tries for a spot 30 to 60 blocks ahead, up to 4 blocks to either side and -0.5
   * to 1.0 blocks vertically. Only the horizontal part of the look is scaled, so looking steeply
   * up or down shortens the distance; for example, a pitch of 60 degrees halves it. A spot must
   * not be a solid-render block.
   */
  @Nullable private Vec3 findGhostPosition(Player target) {
    Vec3 look = target.getLookAngle();
    Vec3 right = new Vec3(-look.z, 0.0F, look.x).normalize();

    for (int i = 0; i < 16; ++i) {
      double dist = GHOST_MIN + this.random.nextDouble() * (GHOST_MAX - GHOST_MIN);
      double spread = (this.random.nextDouble() - 0.5) * 8;
      Vec3 spot =
          target
              .position()
              .add(look.multiply(dist, 0, dist))
              .add(right.scale(spread))
              .add(0, this.random.nextDouble() * 1.5 - 0.5, 0);

      BlockPos blockPos = BlockPos.containing(spot);
      if (!this.level().getBlockState(blockPos).isSolidRender(this.level(), blockPos)) {
        Vec3 toSpot = spot.subtract(target.position()).normalize();
        // Only spots roughly in the player's field of view
        if (!(target.getLookAngle().dot(toSpot) < 0.4)) {
          return spot;
        }
      }
    }

    return null;
  }

  /**
   * Makes up to 12 tries for a spot 2 to 5 blocks behind the player, within 0.75 to either side
   * and up to 0.5 above; it only rejects solid-render blocks and does not check the player's view.
   */
  @Nullable private Vec3 findClosePosition(Player target) {
    Vec3 look = target.getLookAngle().scale(-1);
    Vec3 right = new Vec3(-look.z, 0.0F, look.x).normalize();

    for (int i = 0; i < 12; ++i) {
      double dist = 2 + this.random.nextDouble() * 3;
      double spread = (this.random.nextDouble() - 0.5) * 1.5;
      Vec3 spot =
          target
              .position()
              .add(look.multiply(dist, 0, dist))
              .add(right.scale(spread))
              .add(0, this.random.nextDouble() * 0.5, 0);

      BlockPos blockPos = BlockPos.containing(spot);
      if (!this.level().getBlockState(blockPos).isSolidRender(this.level(), blockPos)) {
        return spot;
      }
    }

    return null;
  }

  /**
   * Makes up to 16 tries for a spot 12 to 26 blocks behind the player with little sideways spread.
   * The spot must not be solid-render, must count as underground, and must make a dot of -0.1 or
   * less with the look direction, which puts it clearly behind.
   */
  @Nullable private Vec3 findShadowPosition(Player target) {
    Vec3 behind = target.getLookAngle().scale(-1);
    Vec3 right = new Vec3(-behind.z, 0.0F, behind.x).normalize();

    for (int i = 0; i < 16; ++i) {
      double dist = 12 + this.random.nextDouble() * 14;
      double spread = (this.random.nextDouble() - 0.5) * 1.5;
      Vec3 spot =
          target
              .position()
              .add(behind.multiply(dist, 0, dist))
              .add(right.scale(spread))
              .add(0, (this.random.nextDouble() - 0.3) * 1.5, 0);

      BlockPos blockPos = BlockPos.containing(spot);
      if (!this.level().getBlockState(blockPos).isSolidRender(this.level(), blockPos)
          && this.isPosUnderground(blockPos)) {
        Vec3 toSpot = spot.subtract(target.position()).normalize();
        if (!(target.getLookAngle().dot(toSpot) > -0.1)) {
          return spot;
        }
      }
    }

    return null;
  }

  /**
   * Makes up to 20 tries for a spot 8 to 20 blocks ahead, always 3 to 8 blocks off to one side.
   * The spot needs two air blocks over a non-air floor, must count as underground, and must have
   * solid blocks between the player's and the spot's raised centres, which puts it just out of
   * sight ahead.
   */
  @Nullable private Vec3 findAmbushPosition(Player target) {
    Vec3 look = target.getLookAngle();
    Vec3 right = new Vec3(-look.z, 0.0F, look.x).normalize();

    for (int i = 0; i < 20; ++i) {
      double dist = AMBUSH_MIN + this.random.nextDouble() * (AMBUSH_MAX - AMBUSH_MIN);
      double sign = this.random.nextBoolean() ? 1 : -1;
      double spread = sign * (3 + this.random.nextDouble() * 5);
      Vec3 spot =
          target
              .position()
              .add(look.multiply(dist, 0, dist))
              .add(right.scale(spread))
              .add(0, (this.random.nextDouble() - 0.5) * 4, 0);

      BlockPos blockPos = BlockPos.containing(spot);
      if (this.level().getBlockState(blockPos).isAir()
          && this.level().getBlockState(blockPos.above()).isAir()
          && !this.level().getBlockState(blockPos.below()).isAir()
          && this.isPosUnderground(blockPos)
          && this.isLineBlocked(target.position().add(0, 1, 0), spot.add(0, 1, 0))) {
        return spot;
      }
    }

    return null;
  }

  /**
   * Makes up to 12 tries for a standable air spot 8 to 24 blocks behind the target. The spot is
   * kept only if the nearest player within 64 blocks of it exists and is not looking toward it; if
   * no player is that close, the spot is rejected.
   */
  @Nullable private Vec3 findSabotageWorkPosition(Player target) {
    Vec3 behind = target.getLookAngle().scale(-1);
    Vec3 right = new Vec3(-behind.z, 0.0F, behind.x).normalize();

    for (int i = 0; i < 12; ++i) {
      double dist = 8 + this.random.nextDouble() * 16;
      double spread = (this.random.nextDouble() - 0.5) * 12;
      Vec3 spot =
          target
              .position()
              .add(behind.multiply(dist, 0, dist))
              .add(right.scale(spread))
              .add(0, this.random.nextDouble() * 2 - 1, 0);

      BlockPos blockPos = BlockPos.containing(spot);
      if (this.level().getBlockState(blockPos).isAir()
          && !this.level().getBlockState(blockPos.below()).isAir()) {
        Player check = this.level().getNearestPlayer(spot.x, spot.y, spot.z, 64, false);
        if (check != null) {
          Vec3 toSpot = spot.subtract(check.position()).normalize();
          if (check.getLookAngle().dot(toSpot) < LOOK_THRESHOLD) {
            return spot;
          }
        }
      }
    }

    return null;
  }

  /**
   * Makes 8 tries ahead of the player between minDist and maxDist, within 3 blocks to either side;
   * the only test is that the containing block is air. For example, a stare at pressure 3600
   * searches 21.25 to 64 blocks out.
   */
  @Nullable private Vec3 findInFrontPosition(Player target, double minDist, double maxDist) {
    Vec3 look = target.getLookAngle();
    Vec3 right = new Vec3(-look.z, 0.0F, look.x).normalize();

    for (int i = 0; i < 8; ++i) {
      double dist = minDist + this.random.nextDouble() * (maxDist - minDist);
      double spread = (this.random.nextDouble() - 0.5) * 6;
      Vec3 spot =
          target
              .position()
              .add(look.multiply(dist, 0, dist))
              .add(right.scale(spread))
              .add(0, this.random.nextDouble() * 2 - 0.5, 0);

      if (this.level().getBlockState(BlockPos.containing(spot)).isAir()) {
        return spot;
      }
    }

    return null;
  }

  /**
   * Same shape as findInFrontPosition but behind the player, at currentMinDist to currentMinDist +
   * 10 blocks.
   */
  @Nullable private Vec3 findBehindPosition(Player target) {
    Vec3 behind = target.getLookAngle().scale(-1);
    Vec3 right = new Vec3(-behind.z, 0.0F, behind.x).normalize();

    for (int i = 0; i < 8; ++i) {
      double dist = this.currentMinDist + this.random.nextDouble() * 10;
      double spread = (this.random.nextDouble() - 0.5) * 5;
      Vec3 spot =
          target
              .position()
              .add(behind.multiply(dist, 0, dist))
              .add(right.scale(spread))
              .add(0, this.random.nextDouble() * 1.5, 0);

      if (this.level().getBlockState(BlockPos.containing(spot)).isAir()) {
        return spot;
      }
    }

    return null;
  }

  /**
   * Makes 60 random samples in a 17 by 5 by 17 box around the player and returns the first
   * TRANSPARENT_BLOCKS match, not the nearest one.
   */
  @Nullable private BlockPos findWindowNearPlayer(Player player) {
    BlockPos origin = player.blockPosition();

    for (int i = 0; i < 60; ++i) {
      BlockPos pos =
          origin.offset(
              this.random.nextInt(17) - 8, this.random.nextInt(5) - 2, this.random.nextInt(17) - 8);

      if (this.isTransparent(this.level().getBlockState(pos))) {
        return pos;
      }
    }

    return null;
  }

  /**
   * Extends the line from the player through the window centre by 1.2 blocks. For a window due
   * east of the player, that lands in the block just east of the window, which must be air.
   */
  @Nullable private Vec3 getOutsideOfWindow(Player player, BlockPos windowPos) {
    Vec3 toWindow = Vec3.atCenterOf(windowPos).subtract(player.position()).normalize();
    Vec3 outside = Vec3.atCenterOf(windowPos).add(toWindow.scale(1.2));
    return !this.level().getBlockState(BlockPos.containing(outside)).isAir() ? null : outside;
  }

  /**
   * Makes 30 tries within radius horizontally and 2 blocks vertically for an air block resting on
   * a non-air block that is not bedrock.
   */
  @Nullable private BlockPos findPlaceableGround(BlockPos near, int radius) {
    for (int i = 0; i < 30; ++i) {
      BlockPos pos =
          near.offset(
              this.random.nextInt(radius * 2 + 1) - radius,
              this.random.nextInt(5) - 2,
              this.random.nextInt(radius * 2 + 1) - radius);

      if (this.level().getBlockState(pos).isAir()
          && !this.level().getBlockState(pos.below()).isAir()
          && !this.level().getBlockState(pos.below()).is(Blocks.BEDROCK)) {
        return pos;
      }
    }

    return null;
  }

  // Samples the segment in half-block steps, skipping the first block near the start
  private boolean isLineBlocked(Vec3 from, Vec3 to) {
    // For example, a 10-block segment gives 20 steps, and samples run at 1.0, 1.5 ... 9.5 blocks
    // from the start; segments shorter than 1 block are never blocked.
    Vec3 dir = to.subtract(from);
    double len = dir.length();
    if (len < 1) {
      return false;
    } else {
      Vec3 step = dir.normalize();
      int steps = (int) (len / 0.5);

      for (int i = 2; i < steps; ++i) {
        BlockPos blockPos = BlockPos.containing(from.add(step.scale(i * 0.5)));
        BlockState blockState = this.level().getBlockState(blockPos);
        if (!blockState.isAir() && blockState.isSolidRender(this.level(), blockPos)) {
          return true;
        }
      }

      return false;
    }
  }

  /**
   * Counts non-air blocks of any kind among the 15 above; 3 or more counts as underground.
   */
  private boolean isPosUnderground(BlockPos pos) {
    int solid = 0;

    for (int i = 1; i <= 15; ++i) {
      if (!this.level().getBlockState(pos.above(i)).isAir()) {
        ++solid;
      }
    }

    return solid >= 3;
  }

  /**
   * A looser test than isPosUnderground: 2 non-air blocks among the 10 above the player's block.
   */
  public boolean isPlayerUnderground(Player player) {
    BlockPos pos = player.blockPosition();
    int solid = 0;

    for (int i = 1; i <= 10; ++i) {
      if (!this.level().getBlockState(pos.above(i)).isAir()) {
        ++solid;
      }
    }

    return solid >= 2;
  }

  /**
   * Each of the four horizontal sides counts as walled if either of its first two blocks is not
   * air. At least two walled sides plus a non-air block 2 or 3 above the feet make a narrow
   * tunnel.
   */
  private boolean isPlayerInNarrowTunnel(Player player) {
    if (!this.isPlayerUnderground(player)) {
      return false;
    } else {
      BlockPos pos = player.blockPosition();
      int solidSides = 0;

      for (Direction dir : new Direction[]{
        Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST
      }) {
        if (!this.level().getBlockState(pos.relative(dir)).isAir()
            || !this.level().getBlockState(pos.relative(dir, 2)).isAir()) {
          ++solidSides;
        }
      }

      boolean lowCeil = !this.level().getBlockState(pos.above(2)).isAir() || !this.level().getBlockState(pos.above(3)).isAir();
      return solidSides >= 2 && lowCeil;
    }
  }

  /**
   * Fuel means logs and planks of the six wood types listed, bookshelves, any leaves block, or any
   * WOOL_BLOCKS entry.
   */
  private boolean isFlammable(Block block) {
    if (block != Blocks.OAK_LOG
        && block != Blocks.OAK_PLANKS
        && block != Blocks.SPRUCE_LOG
        && block != Blocks.SPRUCE_PLANKS
        && block != Blocks.BIRCH_LOG
        && block != Blocks.BIRCH_PLANKS
        && block != Blocks.ACACIA_LOG
        && block != Blocks.ACACIA_PLANKS
        && block != Blocks.DARK_OAK_LOG
        && block != Blocks.DARK_OAK_PLANKS
        && block != Blocks.JUNGLE_LOG
        && block != Blocks.JUNGLE_PLANKS
        && block != Blocks.BOOKSHELF
        && !(block instanceof LeavesBlock)) {
      for (Block wool : WOOL_BLOCKS) {
        if (block == wool) {
          return true;
        }
      }

      return false;
    }

    return true;
  }

  /**
   * Compares directions only, from the player's feet to the entity's feet, with no line-of-sight
   * test, so a look through walls still counts. Positions less than 0.1 blocks apart always count.
   */
  private boolean isPlayerLookingAt(Player player) {
    Vec3 toNull = this.position().subtract(player.position());
    if (toNull.lengthSqr() < 0.01) {
      return true;
    } else {
      double dot = player.getLookAngle().dot(toNull.normalize());
      return dot > LOOK_THRESHOLD;
    }
  }

  private boolean isTransparent(BlockState state) {
    for (Block transparent : TRANSPARENT_BLOCKS) {
      if (state.is(transparent)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Busy means the player is not looking at the entity and has moved more than about 0.03 blocks
   * horizontally since the previous tick, since a squared distance of 0.001 is a distance of about
   * 0.0316.
   */
  private boolean isPlayerBusy() {
    if (this.cachedTarget == null) {
      return false;
    } else {
      return !this.isPlayerLookingAt(this.cachedTarget) && this.lastTargetPos != null
          && this.cachedTarget.position().subtract(this.lastTargetPos).horizontalDistanceSqr() > 0.001;
    }
  }

  // Teleports hidden; the entity reappears once teleportBlindTicks runs out
  private void tpBlind(Vec3 pos) {
    // Hiding happens before the move, so the entity is never seen at either end of the jump.
    this.setInvisible(true);
    this.teleportTo(pos.x, pos.y, pos.z);
    this.setNoGravity(true);
    this.setDeltaMovement(Vec3.ZERO);
    this.teleportBlindTicks = TELEPORT_BLIND;
  }

  /**
   * Teleports a fixed amount straight toward the player; only the destination block must be air,
   * and a blocked step is skipped.
   */
  private void stepCloserIfClear(Player target, double amount) {
    Vec3 dir = target.position().subtract(this.position()).normalize();
    Vec3 newPos = this.position().add(dir.scale(amount));
    if (this.level().getBlockState(BlockPos.containing(newPos)).isAir()) {
      this.teleportTo(newPos.x, newPos.y, newPos.z);
    }
  }

  /**
   * Does not clear vanishDelay; callers do that themselves.
   */
  private void enterState(State newState) {
    this.state = newState;
    this.stateTicks = 0;
  }

  /**
   * There is a 1-in-5 chance of a faint sound at the entity. The idle gap is 280 to 779 ticks in
   * phases 0 and 1, 180 to 529 in phase 2, and 100 to 299 in phase 3; the entity is hidden by
   * tickIdle on the next tick.
   */
  private void vanish() {
    if (this.random.nextInt(5) == 0) {
      this.level()
          .playSound(
              null,
              this.blockPosition(),
              ModSounds.NULL_AMBIENT.get(),
              SoundSource.HOSTILE,
              0.05F,
              0.45F);
    }

    this.setDeltaMovement(Vec3.ZERO);
    int delay =
        this.getPhase() >= 3
            ? 100 + this.random.nextInt(200)
            : (
                this.getPhase() == 2
                    ? 180 + this.random.nextInt(350)
                    : 280 + this.random.nextInt(500));

    this.resetIdle(delay);
  }

  /**
   * Silent, with a shorter gap than vanish: 150 to 449 ticks before phase 2, then 80 to 239.
   */
  private void vanishInstant() {
    this.setDeltaMovement(Vec3.ZERO);
    int delay =
        this.getPhase() >= 2 ? 80 + this.random.nextInt(160) : 150 + this.random.nextInt(300);

    this.resetIdle(delay);
  }

  private void resetIdle(int delay) {
    this.enterState(State.IDLE);
    this.idleTimer = delay;
    this.vanishDelay = 0;
  }

  /**
   * Switches straight to a visible STARE at the current position with no teleport. The stare ends
   * through vanish, which sets its own idle delay.
   */
  public void forceShowYourself() {
    this.setInvisible(false);
    this.setDeltaMovement(Vec3.ZERO);
    this.setNoGravity(true);
    this.state = State.STARE;
    this.stateTicks = 0;
    this.vanishDelay = 0;
    this.idleTimer = 100;
  }

  /**
   * Runs on the client and only while the synced invisible flag is off: each tick there is a
   * 1-in-7 chance of one soul particle within 0.25 blocks sideways, up to 2 blocks up, drifting
   * slowly upward.
   */
  private void clientTick() {
    if (!this.isInvisible()) {
      RandomSource rng = this.level().getRandom();
      if (rng.nextInt(7) == 0) {
        this.level()
            .addParticle(
                ParticleTypes.SOUL,
                this.getX() + (rng.nextDouble() - 0.5) * 0.5,
                this.getY() + rng.nextDouble() * 2,
                this.getZ() + (rng.nextDouble() - 0.5) * 0.5,
                0,
                0.006,
                0);
      }

    }
  }

  /**
   * Natural spawns need a difficulty other than peaceful and the usual monster darkness check.
   */
  public static boolean checkNullSpawnRules(
      EntityType<NullEntity> type,
      ServerLevel level,
      MobSpawnType spawnType,
      BlockPos pos,
      RandomSource random) {
    return level.getDifficulty() != Difficulty.PEACEFUL
        && Monster.isDarkEnoughToSpawn(level, pos, random);
  }

  /**
   * Delta 0 returns start and delta 1 returns end; updatePresenceMetrics clamps delta to at most 1
   * before calling it.
   */
  private static double lerp(double start, double end, double delta) {
    return start + (end - start) * delta;
  }
}
