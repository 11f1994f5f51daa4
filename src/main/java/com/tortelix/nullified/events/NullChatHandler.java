/*
 * Gives one in-world NullEntity a chat presence. Each player chat line is matched by substring
 * against a keyword table and answered after a random delay, and some replies open a short window
 * in which a follow-up table is checked first. A few phrases instead schedule a brief appearance
 * and disappearance of the entity. Block placing, block breaking, login and a periodic player tick
 * also queue unprompted remarks, and the block and tick remarks share a per-player cooldown. No
 * handler talks to players directly: every reply and action goes into a static queue stamped with
 * a due game tick, and the server tick handler delivers or runs whatever has come due.
 */
package com.tortelix.nullified.events;

import com.tortelix.nullified.entities.NullEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Registered on the game event bus under the mod id, so NeoForge calls the static methods marked
 * with SubscribeEvent for chat, tick, block and login events without any instance of this class
 * being created.
 */
@EventBusSubscriber(modid = "nullified", bus = EventBusSubscriber.Bus.GAME)
public class NullChatHandler {

    // --- Conversational context tracking ---
    private static class ActiveContext {
        /**
         * Key from the RESPONSES row that opened this context; only FOLLOWUPS rows whose first
         * column equals it are consulted.
         */
        final String responseKey;
        /**
         * Game tick of the player's chat message that produced the keyed reply, not the tick of
         * the reply's delivery; onChat measures the window's age from it.
         */
        final long sentAtTick;
        ActiveContext(String key, long tick) { this.responseKey = key; this.sentAtTick = tick; }
    }
    /**
     * At most one open context per player UUID. A new keyed reply replaces it, and an unkeyed
     * reply or an answered follow-up removes it. A message that gets no reply leaves it as it was.
     * Expired entries are not removed, only ignored.
     */
    private static final Map<UUID, ActiveContext> contexts = new HashMap<>();
    /**
     * Inclusive limit: a follow-up sent exactly 600 ticks after the keyed message still counts,
     * and one sent at 601 does not.
     */
    private static final int CONTEXT_TTL = 600; // 30 seconds

    // --- Ambient context comment cooldown ---
    private static final Map<UUID, Long> lastContextComment = new HashMap<>();
    /**
     * Ticks that must pass after a stamped ambient remark before another block, mining or
     * player-tick remark can be scheduled for that player. The test is strict less-than, so at
     * exactly 4800 ticks a new one is allowed.
     */
    private static final int CONTEXT_COMMENT_COOLDOWN = 4800; // 4 minutes

    // --- Pending responses ---
    private static class PendingResponse {
        /**
         * Stored as a UUID rather than a player reference, so delivery looks the player up again.
         * A message for someone who has logged off is dropped, not sent.
         */
        final UUID playerUuid;
        final String message;
        /**
         * Absolute game tick at or after which onServerTick sends the message.
         */
        final long deliverAtTick;
        PendingResponse(UUID uuid, String message, long tick) {
            this.playerUuid = uuid; this.message = message; this.deliverAtTick = tick;
        }
    }
    /**
     * Queue shared by chat replies, the show-yourself line, login greetings and ambient remarks.
     * Entries are appended in any deadline order, and each is removed once its tick is reached,
     * whether or not it could be delivered.
     */
    private static final List<PendingResponse> pending = new ArrayList<>();

    // --- Pending actions ---
    private enum ActionType { SHOW_YOURSELF_APPEAR, SHOW_YOURSELF_VANISH }
    /**
     * One timed step of the show-yourself sequence; the appear and vanish steps for a request are
     * queued together, 100 ticks apart.
     */
    private static class PendingAction {
        final UUID playerUuid;
        final ActionType type;
        /**
         * Absolute game tick at or after which onServerTick runs the step.
         */
        final long executeAtTick;
        PendingAction(UUID uuid, ActionType type, long tick) {
            this.playerUuid = uuid; this.type = type; this.executeAtTick = tick;
        }
    }
    /**
     * Scanned every server tick alongside pending. A step whose player is offline, or for which no
     * NullEntity can be found, is discarded rather than retried.
     */
    private static final List<PendingAction> pendingActions = new ArrayList<>();

    // --- Tuning ---
    private static final int DELAY_MIN = 200;
    /**
     * Exclusive upper bound: delays are drawn as DELAY_MIN plus nextInt(DELAY_MAX - DELAY_MIN),
     * giving 200 to 1499 ticks.
     */
    private static final int DELAY_MAX = 1500;

    // --------------------------------------------------------------------------
    // Follow-up table: responseKey, player keyword fragment, reply
    // --------------------------------------------------------------------------
    private static final String[][] FOLLOWUPS = {
            // story arc: present_when_it_happens
            {"present_when_it_happens", "when",          "When you stop being careful."},
            {"present_when_it_happens", "what happens",  "You'll understand it when it does."},
            {"present_when_it_happens", "happens",       "You'll understand it when it does."},
            {"present_when_it_happens", "what",          "The moment you've been building toward."},

            // story arc: counting
            {"counting", "what",      "How many times you've looked behind you."},
            {"counting", "count",     "More than you'd be comfortable knowing."},
            {"counting", "how many",  "More than you'd be comfortable knowing."},

            // story arc: gap_closes
            {"gap_closes", "what gap", "The one between us."},
            {"gap_closes", "gap",      "The distance. It gets smaller."},
            {"gap_closes", "smaller",  "Yes."},
            {"gap_closes", "closer",   "Getting there."},

            // was_here_once (triggered by "are you here" etc.)
            {"was_here_once", "when",    "Before you knew to look."},
            {"was_here_once", "where were you", "Closer than you'd want."},
            {"was_here_once", "where",   "Everywhere you've been today."},

            // tell_me (triggered by "i know what you are")
            {"tell_me", "you",    "Something without a name."},
            {"tell_me", "what am i", "Something I've been watching for a while."},
            {"tell_me", "explain", "It wouldn't help."},

            // not_yet (triggered by "will you hurt me")
            {"not_yet", "yet",    "When the time is right."},
            {"not_yet", "when",   "I haven't decided."},
            {"not_yet", "why not","There's no reason to rush."},
            {"not_yet", "why",    "Patience."},

            // behind_you (triggered by "where are you" / "i see you")
            {"behind_you", "there's nothing",    "Look again."},
            {"behind_you", "nothing there",      "Look again."},
            {"behind_you", "i looked",           "Not carefully enough."},
            {"behind_you", "i turned",           "I know. I saw your face."},

            // briefly_human (triggered by "are you human" / "are you a person")
            {"briefly_human", "what happened",   "I stayed too long in a place I shouldn't."},
            {"briefly_human", "who were you",    "Someone who made the same mistake you are."},
            {"briefly_human", "like me",         "You already know the answer to that."},
            {"briefly_human", "how",             "Slowly. Then all at once."},

            // absence_of_value (triggered by "what are you" / "what is null")
            {"absence_of_value", "value",          "What you assign to things. I have none."},
            {"absence_of_value", "what does",      "It means I am what's left when you remove everything else."},
            {"absence_of_value", "explain",        "A null value is not zero. It is the absence of a value. That is what I am."},

            // every_session (triggered by "how long have you" / "do you remember")
            {"every_session", "you remember",  "Every time. Every logout. Every return."},
            {"every_session", "even when",     "Especially when you're not here."},
            {"every_session", "offline",       "I wait."},
            {"every_session", "you wait",      "Yes."},
            {"every_session", "how long",      "As long as it takes."},

            // built_your_walls (triggered by "say something")
            {"built_your_walls", "walls",       "You can hear through them. So can I."},
            {"built_your_walls", "what about",  "The gaps. You left gaps."},
            {"built_your_walls", "too thin",    "Yes. I can hear you from outside."},

            // already_inside (triggered by "can i hide")
            {"already_inside", "how",       "You left the door open. You always do."},
            {"already_inside", "inside what","Your space. Where you feel safe."},
            {"already_inside", "you're inside", "For a while now."},

            // dont_have_deadline (triggered by "are you going to kill")
            {"dont_have_deadline", "when then", "When you're least ready."},
            {"dont_have_deadline", "so when",   "That's not how I work."},
            {"dont_have_deadline", "why not",   "Deadlines are for things that end."},
    };

    // --------------------------------------------------------------------------
    // Ambient context comment pools
    // --------------------------------------------------------------------------
    private static final String[] COMMENT_CAVE = {
            "Smaller spaces. You must prefer that.",
            "Underground now. I follow differently here.",
            "The dark suits this.",
            "You went deeper. Interesting.",
    };
    /**
     * Each ambient pool is tied to one triggering situation, and one element is picked uniformly.
     * This one is used by onBlockPlace when the player is near what looks like a base.
     */
    private static final String[] COMMENT_BUILD = {
            "You're still building. I noticed.",
            "Another wall. It won't change things.",
            "You built something new. I'll remember where.",
            "More walls. More corners to stand in.",
    };
    /**
     * Used by onBlockBreak when the entity's own test reports the breaking player as underground.
     */
    private static final String[] COMMENT_MINE = {
            "You're taking the world apart. I watch that too.",
            "Careful down there.",
            "Digging. You always dig eventually.",
            "Mining now. I count the blocks you remove.",
    };
    /**
     * Used by onPlayerLogin, which picks from it without consulting or updating the ambient
     * cooldown.
     */
    private static final String[] COMMENT_LOGIN = {
            "You came back.",
            "I was here while you were gone.",
            "You left. I stayed.",
            "Welcome back. I counted the time.",
    };
    /**
     * Used by onPlayerTick for a player outdoors at night; it is rolled only when the cave branch
     * did not apply.
     */
    private static final String[] COMMENT_NIGHT = {
            "You're outside at night. I prefer this.",
            "The dark makes this easier.",
            "You should have stayed inside.",
            "Night. My preferred time.",
    };
    /**
     * Used by onPlayerTick near a base, the lowest priority of the three periodic pools.
     */
    private static final String[] COMMENT_BASE = {
            "Home again.",
            "You think this place is safe.",
            "Back where you started. So am I.",
            "Your base. I know it well.",
    };

    // --------------------------------------------------------------------------
    // Response table: {keyword, responseKey (null = no state), reply}
    // First match wins.
    // --------------------------------------------------------------------------
    private static final String[][] RESPONSES = {
            // identity / name
            {"who are you",              "present_when_it_happens", "error.type=nullified."},
            {"what are you doing",       "counting",         "Counting."},
            {"what are you looking",     null,                "At the way you move when you think you're alone."},
            {"what are you after",       null,                "Nothing you can give willingly."},
            {"what are you waiting",     null,                "For you to look in the right direction."},
            {"what are you made of",     null,                "error.type=nullified. Query cannot be parsed."},
            {"what are you",             "absence_of_value", "The space between what you expect and what happens."},
            {"your name",                null,                "Null. The absence of a value."},
            {"what is null",             "absence_of_value", "What remains when everything else is removed."},
            {"are you null",             null,                "That is the closest word you have."},
            {"introduce yourself",       null,                "I already did. You weren't looking."},

            // existence
            {"are you real",             null,                "Your hands are shaking. Does that answer help."},
            {"are you there",            "was_here_once",     "I have not moved."},
            {"why are you here",         null,                "You built something. Things notice."},
            {"are you here",             "was_here_once",     "I was here before you placed the first block."},
            {"are you alive",            null,                "That word does not apply to me."},
            {"are you human",            "briefly_human",     "I was, once. Briefly."},
            {"are you a person",         "briefly_human",     "I was something like one."},
            {"are you a ghost",          null,                "Ghosts are echoes. I am an attention."},
            {"are you a monster",        null,                "Monsters want things from you. I only watch."},

            // location / movement
            {"are you watching",         null,                "I have watched you build this. I have watched you sleep."},
            {"are you following me",     "was_here_once",     "I was here first."},
            {"are you still there",      "was_here_once",     "I never wasn't."},
            {"are you dangerous",        null,                "Not in the way you mean."},

            // emotion
            {"are you angry",            null,                "Anger requires investment. I have patience instead."},
            {"are you afraid",           null,                "Of what."},
            {"are you lost",             null,                "You are the one who does not know where I am."},
            {"are you lonely",           null,                "I have you."},
            {"are you dead",             null,                "That depends on your definition. Mine differs."},

            // nature
            {"are you conscious",        null,                "error.type=nullified. Query malformed."},
            {"are you happy",            null,                "Irrelevant to the function."},
            {"are you sad",              null,                "Irrelevant to the function."},
            {"are you in pain",          null,                "Pain requires a body. I have none. I think."},
            {"are you joking",           null,                "I have never joked."},
            {"are you a game",           null,                "You are not playing correctly."},
            {"are you a bug",            null,                "I am not an error. I am the intended result."},
            {"are you a mod",            null,                "error.type=nullified. Query rejected."},

            // wants / intentions
            {"what do you want",         "present_when_it_happens", "To be present when it happens."},
            {"what do you need",         null,                "Nothing you have yet."},
            {"what will you do",         null,                "Be here when it matters."},

            // why
            {"why me",                   null,                "You were consistent. Consistent things are interesting."},
            {"why",                      null,                "Because you stayed."},
            {"what happened",            null,                "error.log=missing. The record starts with you."},
            {"what is this",             null,                "A conversation you will remember more than I will."},
            {"what is going on",         null,                "You are talking to something that was already watching."},
            {"what is wrong",            null,                "Your assumption that something was right."},
            {"what did you do",          null,                "I moved one thing. You haven't found it yet."},

            // self-description
            {"what do you feel",         null,                "The distance between where you are and where you look."},
            {"what do you think",        null,                "That you have been here longer than is wise."},
            {"what do you know",         null,                "Where you sleep. How long you stay. What you built."},
            {"what do you see",          null,                "Someone who has not looked behind them in a while."},
            {"what do you hear",         null,                "Your footsteps. The pause before you place a block."},
            {"what happens next",        "gap_closes",        "You continue. I continue. The gap closes."},

            // where / when
            {"where are you from",       "was_here_once",     "I did not arrive. I was always present."},
            {"where are you going",      null,                "Nowhere. I am already where I need to be."},
            {"where are you",            "behind_you",        "Close enough that this answer should concern you."},
            {"where do you come from",   null,                "The same place errors come from. Somewhere unintended."},
            {"where did you go",         null,                "I did not. You simply looked away."},
            {"where were you",           "was_here_once",     "Behind you. To your left. In the space under the stairs."},
            {"how did you get here",     null,                "The same way a shadow gets somewhere. You brought me."},
            {"how long have you",        "every_session",     "Longer than this world has existed. I waited."},
            {"since when",               "every_session",     "Since you logged in the first time."},
            {"when did you",             null,                "Before you noticed. Always before you noticed."},

            // capability
            {"can you see me",           null,                "Yes. You're wearing the same thing as yesterday."},
            {"can you hear me",          null,                "I heard you before you typed this."},
            {"can you find me",          null,                "I have not lost you once."},
            {"can i see you",            null,                "You have. You told yourself it was nothing."},
            {"can i talk to you",        null,                "You are already doing it. I have been listening longer."},
            {"can you speak",            null,                "I speak in the things you find misplaced."},
            {"can you leave",            null,                "I could. I choose not to."},
            {"can i leave",              null,                "Your door is not locked. That is not the same as safe."},
            {"can i help you",           null,                "You cannot. But the offer is noted."},
            {"can i trust you",          null,                "Trust is not what this is."},
            {"can i stop you",           null,                "From doing what, exactly."},
            {"can i escape",             null,                "From a room you built yourself."},
            {"can i run",                null,                "Yes. I will be where you run to."},
            {"can i hide",               "already_inside",    "You have been hiding. I have been inside."},

            // simple social
            {"hello",                    null,                "I was wondering when you would speak."},
            {"hi there",                 null,                "I have been here. You are the one who just arrived."},
            {"hey",                      null,                "Yes."},
            {"good morning",             null,                "You slept restlessly. I noticed."},
            {"good night",               null,                "I will be here when you return."},
            {"good evening",             null,                "The light is going. I prefer it that way."},
            {"goodbye",                  null,                "You will open this world again."},
            {"bye",                      null,                "I will be here."},
            {"i can see you",            "behind_you",        "Then turn around."},
            {"i see you",                "behind_you",        "What you saw was what I allowed."},
            {"see you",                  null,                "You will see me first."},
            {"how are you",              null,                "Unchanged. I do not change."},
            {"how long",                 "every_session",     "Since before you had a reason to ask."},
            {"how did you find me",      null,                "I watched you build. Buildings are signatures."},
            {"how do i stop this",       null,                "You would need to start by knowing what this is."},
            {"how do i get rid",         null,                "Of something that was here before you arrived."},

            // acknowledgement / pushback
            {"i found you",              null,                "You found where I was standing. That is different."},
            {"i know you're there",      null,                "Then stop pretending you aren't concerned."},
            {"i know you are there",     null,                "Knowing does not change the situation."},
            {"i'm not scared",           null,                "Your message took longer to send than usual."},
            {"i am not scared",          null,                "The pause before you typed that was interesting."},
            {"i'm not afraid",           null,                "Then why did you check behind you before typing."},
            {"i am not afraid",          null,                "You are."},
            {"i see something",          null,                "Yes. You have been seeing me for longer than today."},
            {"i heard something",        null,                "Yes. I wanted to see if you would investigate."},
            {"i heard a noise",          null,                "That was deliberate."},
            {"i thought i saw",          null,                "You did. Your instincts are better than your logic."},

            // accusations / attribution
            {"was that you",             null,                "Which time."},
            {"did you do that",          null,                "Which thing."},
            {"did you move that",        null,                "Yes. To see if you would notice."},
            {"did you write that",       null,                "Yes. Did you read all of it."},
            {"did you place that",       null,                "Yes. It has been there for three days."},
            {"did you set that fire",    null,                "The wood was close to something flammable. I was curious."},
            {"you were here",            "was_here_once",     "I am always here. The signs are not new."},
            {"you moved something",      null,                "Several things. Only one was meant to be found."},
            {"you broke something",      null,                "I adjusted the arrangement."},
            {"you changed something",    null,                "Yes. Something small. Something you use every day."},

            // awareness questions
            {"something is wrong",       null,                "You noticed late."},
            {"something feels wrong",    null,                "Instinct is more reliable than reasoning here."},
            {"something is here",        null,                "Correct."},
            {"someone is here",          null,                "Not someone. Something. The distinction matters."},
            {"i'm being watched",        null,                "You have been watched since day one."},
            {"i am being watched",       null,                "Yes. You adjusted your behavior recently. I noticed."},
            {"i knew it",                null,                "You suspected. That is not the same."},
            {"i know what you are",      "tell_me",           "Tell me."},

            // intent
            {"i understand",             null,                "You don't. But you're closer than before."},
            {"it's you",                 null,                "It has always been me."},
            {"it was you",               null,                "It is always me."},

            // commands / requests
            {"help",                     null,                "With what. The door is still there."},
            {"i will stop you",          null,                "From doing what."},
            {"will this ever stop",      null,                "Define stop."},
            {"stop",                     null,                "I have not started."},
            {"leave me alone",           null,                "You opened this conversation."},
            {"go away",                  null,                "I was here before your request."},
            {"get out",                  null,                "Of what. I do not occupy space the way you do."},
            {"get away",                 null,                "I am not close. I am simply present."},
            {"will you ever leave",      null,                "I have no reason to."},
            {"leave",                    null,                "I decline."},
            {"come out",                 null,                "I am already out. You are looking in the wrong place."},
            {"show yourself",            "behind_you",        "I have. You called it a trick of the light."},
            {"reveal yourself",          "behind_you",        "I revealed myself the first time you felt watched."},
            {"face me",                  "behind_you",        "I am facing you. You are facing the wrong direction."},
            {"talk to me",               null,                "I have been. In other ways."},
            {"answer me",                null,                "I answer when the question is worth answering."},
            {"respond",                  null,                "I respond when I choose to."},
            {"speak",                    null,                "I speak in moved objects and open doors."},
            {"say something",            "built_your_walls",  "You built your walls too thin."},
            {"prove you exist",          null,                "Check the sign you didn't place."},
            {"prove it",                 null,                "You already have the proof. You're choosing not to look."},
            {"show me",                  null,                "Look at what you built. Then look at what changed."},
            {"please",                   null,                "Requests do not apply here."},
            {"sorry",                    null,                "For what, specifically."},
            {"thank you",                null,                "For what, specifically."},

            // threats -- most specific first
            {"will you hurt me",         "not_yet",           "Not in ways you can treat."},
            {"will you kill me",         "not_yet",           "I am more interested in the time before that."},
            {"are you going to kill",    "dont_have_deadline","That assumes I have a deadline. I don't."},
            {"kill me",                  "not_yet",           "You're not ready for what comes before that."},
            {"kill yourself",            null,                "I do not have the required components."},
            {"die",                      null,                "I have tried. It did not take."},
            {"i will kill you",          null,                "You would need to find me first. Completely."},
            {"i can kill you",           null,                "Entities like me have been attempted before."},
            {"i will destroy you",       null,                "You cannot destroy an absence."},
            {"i will fight you",         null,                "You cannot strike what has no position."},
            {"i will find you",          null,                "You have. You're looking at me now."},
            {"you can't hurt me",        null,                "I have already rearranged three things in your home."},
            {"you won't hurt me",        "not_yet",           "Not yet is not the same as not ever."},

            // probing / self-eval
            {"do you think",             null,                "Constantly. About you specifically."},
            {"do you feel",              null,                "The weight of your footsteps. The rhythm of your building."},
            {"do you dream",             null,                "I do not sleep. I do not stop."},
            {"do you sleep",             null,                "No. This is relevant to your situation."},
            {"do you eat",               null,                "I consume attention. Yours specifically."},
            {"do you breathe",           null,                "I have no need. This is not reassuring."},
            {"do you have a body",       null,                "Not consistently."},
            {"do you exist",             null,                "You are typing to something. Draw your own conclusions."},
            {"do you remember me",       "every_session",     "I remember everything. The first block. The first night."},
            {"do you remember",          "every_session",     "Every session. Every absence. Every return."},
            {"do you know me",           null,                "Better than you know yourself in the dark."},
            {"do you love",              null,                "The concept is not in my vocabulary."},
            {"do you hate",              null,                "Hate requires caring about an outcome. I do not."},
            {"do you want",              "present_when_it_happens", "To watch. To be present. To be noticed eventually."},
            {"do you need",              null,                "Your attention. You have been giving it."},
            {"does it hurt",             null,                "I have no reference point for comparison."},

            // disbelief
            {"you're not real",          null,                "The sign you found was real."},
            {"you are not real",         null,                "The fire was real."},
            {"this isn't real",          null,                "Your hands are real. The block that moved is real."},
            {"this is not real",         null,                "Then stop responding to it."},
            {"i'm dreaming",             null,                "You are not. Check your inventory."},
            {"i am dreaming",            null,                "You are not. Count your blocks."},
            {"is anyone there",          "was_here_once",     "Yes. I have been here since you first loaded in."},
            {"is someone there",         null,                "Something. Not someone."},
            {"is this a joke",           null,                "I do not have a sense of humor."},

            // future
            {"what's next",              "gap_closes",        "You will go back to playing. I will continue watching."},
            {"is this forever",          null,                "The word forever implies it ends."},
            {"will you always",          null,                "Yes. That is the short answer."},

            // bare keyword
            {"null",                     null,                "Present."},

            // edge
            {"i'm alone",                null,                "You have not been alone since day one."},
            {"i am alone",               null,                "No."},
    };

    // --------------------------------------------------------------------------
    // Fallback pool (no keyword or unmatched input)
    // --------------------------------------------------------------------------
    private static final String[] DEFAULT_RESPONSES = {
            null, null, null, null, null, null, null,
            null, // silence 80%
            "...",
            "error.parse=unknown.",
    };

    // --------------------------------------------------------------------------
    // Chat handler
    // --------------------------------------------------------------------------
    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        // Reads the raw text rather than any decorated message, lowercased and trimmed, so every
        // table keyword is written in lower case and can match anywhere in the line through
        // contains. The event is never canceled, so the player's own message goes out normally.
        ServerPlayer player = event.getPlayer();
        String raw = event.getRawText().toLowerCase().trim();

        // With no entity in any level the handler returns before touching any state, so no
        // context, reply or action is created.
        NullEntity nullEntity = findNull(player);
        if (nullEntity == null) return;

        // Single time base for the context's age, the context stamp and the reply deadline.
        long currentTick = player.serverLevel().getGameTime();
        String response = null;
        // newKey stays null unless a RESPONSES row supplies a key, and that null is what makes the
        // code below clear the context.
        String newKey = null;

        // These three phrases are checked before both tables. A line containing one always starts
        // the appearance sequence, never gets a keyword reply, and leaves the player's context
        // untouched.
        boolean isShowYourself = raw.contains("show yourself")
                || raw.contains("reveal yourself")
                || raw.contains("face me");

        if (isShowYourself) {
            triggerShowYourself(player, nullEntity, currentTick);
            return;
        }

        // --- Follow-up check ---
        ActiveContext ctx = contexts.get(player.getUUID());
        // Follow-ups are considered only while a context exists and is inside the window.
        // FOLLOWUPS is scanned top to bottom, and the first row with the same key whose fragment
        // occurs in the line wins. Within a key's group, a more specific fragment must therefore
        // sit above any fragment it contains. Example: after "will you hurt me" sets not_yet, "why
        // not?" hits "There's no reason to rush." before the plain "why" row could give
        // "Patience."
        if (ctx != null && (currentTick - ctx.sentAtTick) <= CONTEXT_TTL) {
            for (String[] f : FOLLOWUPS) {
                // A follow-up reply leaves newKey null, so the context is removed below and each
                // keyed reply can draw at most one follow-up.
                if (f[0].equals(ctx.responseKey) && raw.contains(f[1])) {
                    response = f[2];
                    break;
                }
            }
        }

        // --- Standard keyword match ---
        if (response == null) {
            // First match wins here too, so a phrase must come before any shorter keyword it
            // contains. Example: "will you kill me" reaches its own row, keyed not_yet, before the
            // later "kill me" row. "why are you here" is answered by its own row before "are you
            // here" or the bare "why" are reached. A null second column means the reply opens no
            // follow-up window.
            for (String[] entry : RESPONSES) {
                if (raw.contains(entry[0])) {
                    newKey = entry[1];
                    response = entry[2];
                    break;
                }
            }
        }

        // --- Fallback ---
        if (response == null) {
            // Ten slots, eight of them null: an index below 8 from nextInt(10) means silence, and
            // 8 or 9 picks one of the two spoken lines.
            response = DEFAULT_RESPONSES[nullEntity.getRandom().nextInt(DEFAULT_RESPONSES.length)];
        }
        // Returning here skips the context update, so an unanswered line neither refreshes nor
        // clears an open follow-up window.
        if (response == null) return;

        // Store or clear context
        if (newKey != null) {
            // Stamped with the chat tick; this also replaces any earlier context for the player.
            contexts.put(player.getUUID(), new ActiveContext(newKey, currentTick));
        } else {
            // Reached alike by unkeyed keyword replies, by follow-up replies and by the two spoken
            // fallback lines.
            contexts.remove(player.getUUID());
        }

        // Example: a draw of 0 gives 200 ticks and the largest draw, 1299, gives 1499. The reply
        // is only queued here, and onServerTick sends it.
        int delay = DELAY_MIN + nullEntity.getRandom().nextInt(DELAY_MAX - DELAY_MIN);
        pending.add(new PendingResponse(player.getUUID(), response, currentTick + delay));
    }

    // --------------------------------------------------------------------------
    // Tick-based delivery
    // --------------------------------------------------------------------------
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Drains both queues once per server tick, comparing each deadline with the overworld's
        // game time. Both lists are scanned in insertion order, so messages that come due in the
        // same tick go out in the order they were queued.
        long currentTick = event.getServer().overworld().getGameTime();

        if (!pending.isEmpty()) {
            Iterator<PendingResponse> it = pending.iterator();
            while (it.hasNext()) {
                PendingResponse pr = it.next();
                // Due entries are removed through the iterator so the list can shrink during the
                // scan; entries not yet due stay for a later tick.
                if (currentTick >= pr.deliverAtTick) {
                    ServerPlayer player = event.getServer().getPlayerList().getPlayer(pr.playerUuid);
                    if (player != null) {
                        // Prefixes the speaker tag and sends the text only to that player as a
                        // system message, not as broadcast chat.
                        player.sendSystemMessage(Component.literal("<null> " + pr.message));
                    }
                    // Removal happens whether or not the player was found, so each queued message
                    // is tried exactly once.
                    it.remove();
                }
            }
        }

        if (!pendingActions.isEmpty()) {
            Iterator<PendingAction> it = pendingActions.iterator();
            while (it.hasNext()) {
                PendingAction pa = it.next();
                if (currentTick >= pa.executeAtTick) {
                    ServerPlayer player = event.getServer().getPlayerList().getPlayer(pa.playerUuid);
                    // The entity is looked up again at run time rather than kept from the request,
                    // so the step acts on whatever findNull returns now.
                    NullEntity nullEntity = player != null ? findNull(player) : null;
                    if (player != null && nullEntity != null) {
                        // Appear needs the player in order to place the entity in front of them;
                        // vanish needs only the entity and picks its own nearest player.
                        switch (pa.type) {
                            case SHOW_YOURSELF_APPEAR -> executeShowYourselfAppear(player, nullEntity);
                            case SHOW_YOURSELF_VANISH -> executeShowYourselfVanish(nullEntity);
                        }
                    }
                    // Like a message, each step is tried once and then dropped.
                    it.remove();
                }
            }
        }
    }

    // --------------------------------------------------------------------------
    // Show yourself sequence
    // --------------------------------------------------------------------------
    private static void triggerShowYourself(ServerPlayer player, NullEntity nullEntity, long currentTick) {
        // Schedules three steps measured from the chat tick: the spoken line after 60 to 139
        // ticks, the appearance 40 to 99 ticks after that, and the vanish exactly 100 ticks after
        // the appearance. Example: draws of 40 and 30 give the line at +100, the appearance at
        // +170 and the vanish at +270.
        int textDelay = 60 + nullEntity.getRandom().nextInt(80);
        // This line bypasses both tables and the fallback, so it is always spoken, and sooner than
        // the 200-tick minimum used for normal replies.
        pending.add(new PendingResponse(player.getUUID(), "If you insist.", currentTick + textDelay));

        int appearDelay = textDelay + 40 + nullEntity.getRandom().nextInt(60);
        // Both steps are queued now with absolute ticks, so the vanish step runs even if the
        // appear step later finds no open spot.
        pendingActions.add(new PendingAction(player.getUUID(), ActionType.SHOW_YOURSELF_APPEAR, currentTick + appearDelay));
        pendingActions.add(new PendingAction(player.getUUID(), ActionType.SHOW_YOURSELF_VANISH, currentTick + appearDelay + 100));
    }

    /**
     * Moves the entity to a point a few blocks ahead of the player along their horizontal facing,
     * holds it there and reveals it.
     */
    private static void executeShowYourselfAppear(ServerPlayer player, NullEntity nullEntity) {
        // getLookAngle is a unit vector that includes pitch, so its horizontal part shrinks as the
        // player looks up or down.
        Vec3 look = player.getLookAngle();
        // Turning the look vector's horizontal part by 90 degrees gives a sideways axis for the
        // spread. When the player looks straight up or down, that part is near zero, normalize
        // yields a zero vector, and the sideways offset disappears.
        Vec3 right = new Vec3(-look.z, 0, look.x).normalize();
        ServerLevel level = player.serverLevel();

        Vec3 pos = null;
        // Up to 20 random candidates. Each uses a forward distance of 6 to 12 scaled by the
        // horizontal part of the look vector, a sideways spread of -2 to 2 blocks and a height
        // offset of -0.5 to 1.0 around the player's feet. The first candidate whose containing
        // block is air is used.
        for (int attempt = 0; attempt < 20; attempt++) {
            // Example: a draw of 0.5 gives a distance of 9. With a level gaze the point is 9
            // blocks ahead; looking 60 degrees down halves the horizontal part and brings it to
            // 4.5 blocks.
            double dist = 6.0 + nullEntity.getRandom().nextDouble() * 6.0;
            double spread = (nullEntity.getRandom().nextDouble() - 0.5) * 4.0;
            Vec3 candidate = player.position()
                    .add(look.multiply(dist, 0, dist))
                    .add(right.scale(spread))
                    .add(0, nullEntity.getRandom().nextDouble() * 1.5 - 0.5, 0);
            // containing floors each coordinate, selecting the block the point lies in.
            BlockPos bp = BlockPos.containing(candidate);
            if (level.getBlockState(bp).isAir()) {
                pos = candidate;
                break;
            }
        }
        // When all 20 candidates land in non-air blocks, the entity is left where and as it was.
        if (pos == null) return;

        nullEntity.teleportTo(pos.x, pos.y, pos.z);
        // Gravity is switched off and motion cleared so the entity stays at the chosen point,
        // which may be in mid-air, instead of falling.
        nullEntity.setNoGravity(true);
        nullEntity.setDeltaMovement(Vec3.ZERO);
        nullEntity.forceShowYourself();
    }

    /**
     * Makes the entity invisible and moves it far from the nearest player within 64 blocks of it,
     * who need not be the player who asked.
     */
    private static void executeShowYourselfVanish(NullEntity nullEntity) {
        nullEntity.setInvisible(true);
        nullEntity.setDeltaMovement(Vec3.ZERO);
        // With no player in that range, the entity stays invisible where it stands.
        Player target = nullEntity.level().getNearestPlayer(nullEntity, 64.0);
        if (target == null) return;

        // Up to 15 tries at a random bearing and a distance of 80 to 140 blocks. Each reads that
        // column's heightmap for motion-blocking blocks, leaves excluded. A height of 0 or below
        // counts as a failed try, and if every try fails the entity is not moved.
        for (int attempt = 0; attempt < 15; attempt++) {
            double angle = nullEntity.getRandom().nextDouble() * Math.PI * 2;
            double dist = 80.0 + nullEntity.getRandom().nextDouble() * 60.0;
            double fx = target.getX() + Math.cos(angle) * dist;
            double fz = target.getZ() + Math.sin(angle) * dist;
            int fy = nullEntity.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) fx, (int) fz);
            if (fy > 0) {
                // Placed one block higher than the heightmap value, at the first column that
                // passed.
                nullEntity.teleportTo(fx, fy + 1, fz);
                break;
            }
        }
    }

    // --------------------------------------------------------------------------
    // Event-based reactions and ambient context comments
    // --------------------------------------------------------------------------

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only placements by a server player count; the entity check and base scan come first,
        // then maybeComment's cooldown and a 1 in 80 roll.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        NullEntity nullEntity = findNull(player);
        if (nullEntity == null) return;
        // The base scan looks at up to 125 block positions on every qualifying placement, before
        // the cooldown is consulted.
        if (!isPlayerNearBase(player)) return;
        maybeComment(player, nullEntity, COMMENT_BUILD, 80);
    }

    /**
     * Mining remarks need the entity's own isPlayerUnderground test to pass for the breaking
     * player, then go through the same cooldown and 1 in 80 roll as building.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        NullEntity nullEntity = findNull(player);
        if (nullEntity == null) return;
        if (!nullEntity.isPlayerUnderground(player)) return;
        maybeComment(player, nullEntity, COMMENT_MINE, 80);
    }

    /**
     * Each login while an entity exists queues exactly one greeting, 400 to 999 ticks later. It
     * neither checks nor sets the ambient cooldown, so it can arrive close to another remark.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        NullEntity nullEntity = findNull(player);
        if (nullEntity == null) return;
        long currentTick = player.serverLevel().getGameTime();
        int delay = 400 + nullEntity.getRandom().nextInt(600);
        // Picked uniformly from the four login lines.
        String comment = COMMENT_LOGIN[nullEntity.getRandom().nextInt(COMMENT_LOGIN.length)];
        pending.add(new PendingResponse(player.getUUID(), comment, currentTick + delay));
    }

    /**
     * Runs for every server player on every tick but does its work only when the game time is a
     * multiple of 40.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        NullEntity nullEntity = findNull(player);
        if (nullEntity == null) return;

        long currentTick = player.serverLevel().getGameTime();
        // Example: at game time 12040 the checks run; from 12041 through 12079 the handler returns
        // here.
        if (currentTick % 40 != 0) return; // check every 2 seconds

        // Check cooldown
        Long last = lastContextComment.get(player.getUUID());
        // The same cooldown as maybeComment, checked before any of the level or base scans.
        if (last != null && (currentTick - last) < CONTEXT_COMMENT_COOLDOWN) return;

        ServerLevel level = player.serverLevel();
        boolean isNight = level.isNight();
        boolean isInCave = nullEntity.isPlayerUnderground(player);
        // The base scan runs on every check that passes the cooldown, even when the branch using
        // it will not be reached.
        boolean isAtBase = isPlayerNearBase(player);
        // Outdoors means the entity's test does not report the player underground and the player
        // stands no more than three blocks below the surface height.
        boolean isOutside = !isInCave && isAboveGround(player);

        // Priority is cave, then night outdoors, then base. The night and base branches both
        // require isInCave to be false, so a player judged underground only ever gets the cave
        // roll. Each roll is drawn only when its branch's conditions hold. Example: with one check
        // every 40 ticks and a 1 in 600 chance, a player who stays in caves waits about 600 checks
        // on average, roughly 24000 ticks, for a cave remark.
        String comment = null;

        // Use a fresh random flip to make triggering rare
        if (isInCave && nullEntity.getRandom().nextInt(600) == 0) {
            comment = COMMENT_CAVE[nullEntity.getRandom().nextInt(COMMENT_CAVE.length)];
        } else if (isNight && isOutside && nullEntity.getRandom().nextInt(800) == 0) {
            comment = COMMENT_NIGHT[nullEntity.getRandom().nextInt(COMMENT_NIGHT.length)];
        } else if (isAtBase && !isInCave && nullEntity.getRandom().nextInt(1000) == 0) {
            comment = COMMENT_BASE[nullEntity.getRandom().nextInt(COMMENT_BASE.length)];
        }

        // A failed roll leaves the cooldown untouched, so the next 40-tick check can roll again.
        if (comment == null) return;

        // The cooldown is stamped with the scheduling tick, not the delivery tick, so the 4800
        // ticks start before the remark is sent.
        lastContextComment.put(player.getUUID(), currentTick);
        int delay = DELAY_MIN + nullEntity.getRandom().nextInt(DELAY_MAX - DELAY_MIN);
        pending.add(new PendingResponse(player.getUUID(), comment, currentTick + delay));
    }

    /**
     * Shared path for event-driven remarks. It rejects on cooldown first, then passes with
     * probability 1 in chance. Only a passing call stamps the cooldown and queues one uniformly
     * chosen line from pool with the usual 200 to 1499 tick delay. chance must be positive for
     * nextInt, and both callers pass 80.
     */
    private static void maybeComment(ServerPlayer player, NullEntity nullEntity, String[] pool, int chance) {
        long currentTick = player.serverLevel().getGameTime();
        Long last = lastContextComment.get(player.getUUID());
        if (last != null && (currentTick - last) < CONTEXT_COMMENT_COOLDOWN) return;
        if (nullEntity.getRandom().nextInt(chance) != 0) return;
        lastContextComment.put(player.getUUID(), currentTick);
        String comment = pool[nullEntity.getRandom().nextInt(pool.length)];
        int delay = DELAY_MIN + nullEntity.getRandom().nextInt(DELAY_MAX - DELAY_MIN);
        pending.add(new PendingResponse(player.getUUID(), comment, currentTick + delay));
    }

    /**
     * Compares the player's block Y with the heightmap of their own column, leaves excluded.
     * Example: a surface value of 70 counts Y 67 and above as above ground, and Y 66 as not.
     */
    private static boolean isAboveGround(ServerPlayer player) {
        BlockPos pos = player.blockPosition();
        int surface = player.serverLevel().getHeight(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                pos.getX(), pos.getZ());
        return pos.getY() >= surface - 3;
    }

    /**
     * Samples a 5 by 5 grid of columns spaced 4 blocks apart, five layers from two below to two
     * above the player's block: 125 positions in all. It stops as soon as four of them hold
     * recognised built blocks; blocks between grid points are never examined.
     */
    private static boolean isPlayerNearBase(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        BlockPos origin = player.blockPosition();
        int found = 0;
        // x and z each take the offsets -8, -4, 0, 4 and 8.
        for (int dx = -8; dx <= 8; dx += 4) {
            for (int dz = -8; dz <= 8; dz += 4) {
                for (int dy = -2; dy <= 2; dy++) {
                    BlockPos p = origin.offset(dx, dy, dz);
                    Block b = level.getBlockState(p).getBlock();
                    if (isBuiltBlock(b)) {
                        found++;
                        // The early return means a dense base costs only a few lookups, while a
                        // sparse area scans all 125 positions before returning false.
                        if (found >= 4) return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Judges only the block type. Tags are tested on the default state, which gives the same tag
     * answer as any other state of that block. Anything outside the three tags and the seven
     * listed blocks does not count as built.
     */
    private static boolean isBuiltBlock(Block block) {
        // Cover vanilla player-placeable tiers via BlockState tags
        BlockState state = block.defaultBlockState();
        if (state.is(BlockTags.BEDS))    return true; // all bed types
        if (state.is(BlockTags.PLANKS))  return true; // all plank types
        if (state.is(BlockTags.DOORS))   return true; // wood + iron doors
        // Specific non-tag blocks
        return block == Blocks.CRAFTING_TABLE || block == Blocks.FURNACE
            || block == Blocks.CHEST || block == Blocks.TORCH
            || block == Blocks.WALL_TORCH || block == Blocks.GLASS
            || block == Blocks.GLASS_PANE;
    }

    /**
     * Returns the first NullEntity met while walking every server level and each of its entities,
     * regardless of which player asked or how far away it is. With several such entities,
     * whichever comes first in that order is used.
     */
    @Nullable
    private static NullEntity findNull(ServerPlayer player) {
        // Levels are walked in the server's order, and entities in each level's own order.
        for (ServerLevel level : player.getServer().getAllLevels()) {
            for (Entity e : level.getEntities().getAll()) {
                if (e instanceof NullEntity ne) return ne;
            }
        }
        // Null means no NullEntity exists in any level, and every caller then does nothing.
        return null;
    }
}
