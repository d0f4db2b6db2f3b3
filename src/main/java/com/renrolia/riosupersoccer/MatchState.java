/*
 * Runs a 12-team tournament whose team ids are kept in static fields. startTournament shuffles ids
 * 0 to 11 into four groups of three, finds the group holding selected, and picks its other members
 * as opponent and secondOpponent. advance scores each finished match from matchGoals according to
 * stage. pruneAndShuffle then marks eliminated teams as -1 in teams and has pickOpponent choose
 * the next rival. saveTeams copies teams into savedProgress.
 */
package com.renrolia.riosupersoccer;

public final class MatchState
{
    public static void startTournament()
    {
        stage = 0;
        playerPoints = 0;
        opponentPoints = 0;
        secondOpponentPoints = 0;
        // The ids 0 to 11 are rebuilt before shuffling, so each id appears exactly once and no -1
        // remains from an earlier tournament.
        for(int i = 0; i < teams.length; i++)
            teams[i] = i;

        // Each position swaps with a random one. The index relies on nextRandom returning a
        // non-negative value, since Java's % keeps the sign of a negative operand.
        for(int i = 0; i < teams.length; i++)
        {
            int swapIndex = GameState.nextRandom(GameState.randomSeed) % teams.length;
            int tmp = teams[i];
            teams[i] = teams[swapIndex];
            teams[swapIndex] = tmp;
        }

        // The groups take consecutive slices of teams: 0-2, 3-5, 6-8 and 9-11.
        for(int i = 0; i < groupA.length; i++)
            groupA[i] = teams[i];

        for(int i = 0; i < groupB.length; i++)
            groupB[i] = teams[i + 3];

        for(int i = 0; i < groupC.length; i++)
            groupC[i] = teams[i + 6];

        for(int i = 0; i < groupD.length; i++)
            groupD[i] = teams[i + 9];

        // Find the group (1-4) that contains the selected entry, -1 if none.
        int group = -1;
        for(int i = 0; i < groupA.length; i++)
        {
            if(groupA[i] != selected)
                continue;
            group = 1;
            break;
        }

        if(group == -1)
        {
            for(int i = 0; i < groupB.length; i++)
            {
                if(groupB[i] != selected)
                    continue;
                group = 2;
                break;
            }

        }
        if(group == -1)
        {
            for(int i = 0; i < groupC.length; i++)
            {
                if(groupC[i] != selected)
                    continue;
                group = 3;
                break;
            }

        }
        if(group == -1)
        {
            for(int i = 0; i < groupD.length; i++)
            {
                if(groupD[i] != selected)
                    continue;
                group = 4;
                break;
            }

        }
        // teams holds every id 0 to 11, so a selected id in that range is always found. Any other
        // value leaves playerGroup at -1, and no case runs.
        playerGroup = group;
        // opponentSet and secondOpponentSet are not reset here, so they must be false on entry or
        // the previous opponents stay. During the scan, the first other member becomes opponent
        // and the next member that differs from it becomes secondOpponent.
        switch(playerGroup)
        {
        case 1:
            for(int i = 0; i < groupA.length; i++)
            {
                if(groupA[i] != selected && groupA[i] != -1 && !opponentSet)
                {
                    opponent = groupA[i];
                    opponentSet = true;
                }
                if(groupA[i] != selected && groupA[i] != -1 && groupA[i] != opponent && !secondOpponentSet)
                {
                    secondOpponent = groupA[i];
                    secondOpponentSet = true;
                }
            }

            break;

        case 2:
            for(int i = 0; i < groupB.length; i++)
            {
                if(groupB[i] != selected && groupB[i] != -1 && groupB[i] != opponent && !opponentSet)
                {
                    opponent = groupB[i];
                    opponentSet = true;
                }
                if(groupB[i] != selected && groupB[i] != -1 && groupB[i] != opponent && !secondOpponentSet)
                {
                    secondOpponent = groupB[i];
                    secondOpponentSet = true;
                }
            }

            break;

        case 3:
            for(int i = 0; i < groupC.length; i++)
            {
                if(groupC[i] != selected && groupC[i] != -1 && groupC[i] != opponent && !opponentSet)
                {
                    opponent = groupC[i];
                    opponentSet = true;
                }
                if(groupC[i] != selected && groupC[i] != -1 && groupC[i] != opponent && !secondOpponentSet)
                {
                    secondOpponent = groupC[i];
                    secondOpponentSet = true;
                }
            }

            break;

        case 4:
            for(int i = 0; i < groupD.length; i++)
            {
                if(groupD[i] != selected && groupD[i] != -1 && groupD[i] != opponent && !opponentSet)
                {
                    opponent = groupD[i];
                    opponentSet = true;
                }
                if(groupD[i] != selected && groupD[i] != -1 && groupD[i] != opponent && !secondOpponentSet)
                {
                    secondOpponent = groupD[i];
                    secondOpponentSet = true;
                }
            }

            break;
        }
    }

    public static void advance()
    {
        // matchGoals[0] counts for the player and matchGoals[1] for the rival. A win is worth 3
        // points and a draw gives 1 to each side. Stage 0 scores the match against opponent.
        if(stage == 0)
        {
            if(matchGoals[0] > matchGoals[1])
            {
                won = true;
                playerPoints += 3;
            } else
            if(matchGoals[0] == matchGoals[1])
            {
                won = false;
                playerPoints++;
                opponentPoints++;
            } else
            {
                won = false;
                opponentPoints += 3;
            }
            // The other group match is simulated: a random value mod 3 gives secondOpponent a win,
            // opponent a win, or a draw.
            switch(GameState.nextRandom(GameState.randomSeed) % 3)
            {
            case 0:
                secondOpponentPoints += 3;
                return;

            case 1:
                opponentPoints += 3;
                return;

            case 2:
                secondOpponentPoints++;
                opponentPoints++;
                return;
            }
            return;
        }
        // Stage 1 scores the match against secondOpponent. won is true when the player has more
        // points than at least one rival, for example 4 against 6 and 1.
        if(stage == 1)
        {
            if(matchGoals[0] > matchGoals[1])
                playerPoints += 3;
            else
            if(matchGoals[0] == matchGoals[1])
            {
                playerPoints++;
                secondOpponentPoints++;
            } else
            {
                secondOpponentPoints += 3;
            }
            if(playerPoints > opponentPoints || playerPoints > secondOpponentPoints)
                won = true;
            else
                won = false;
            pruneAndShuffle();
        } else
        {
            // At stages 2 and up only a strict win counts, so a draw sets won to false.
            if(matchGoals[0] > matchGoals[1])
                won = true;
            else
                won = false;
            pruneAndShuffle();
        }
    }

    private static void pruneAndShuffle()
    {
        if(stage == 1)
        {
            // A rival is removed only when it has strictly the fewest points. With a tie for last,
            // neither rival is removed, and the player is never removed here.
            if(opponentPoints < playerPoints && opponentPoints < secondOpponentPoints)
            {
                for(int i = 0; i < teams.length; i++)
                    if(teams[i] == opponent)
                        teams[i] = -1;

            }
            if(secondOpponentPoints < playerPoints && secondOpponentPoints < opponentPoints)
            {
                for(int i = 0; i < teams.length; i++)
                    if(teams[i] == secondOpponent)
                        teams[i] = -1;

            }
            // The reshuffle also moves the -1 entries, so pickOpponent gets a random surviving
            // team.
            for(int i = 0; i < teams.length; i++)
            {
                int swapIndex = GameState.nextRandom(GameState.randomSeed) % teams.length;
                int tmp = teams[i];
                teams[i] = teams[swapIndex];
                teams[swapIndex] = tmp;
            }

            pickOpponent();
        } else
        if(stage >= 2 && won)
        {
            // At stage 2 and later, beating opponent eliminates it. A loss leaves teams and
            // opponent unchanged.
            for(int i = 0; i < teams.length; i++)
                if(teams[i] == opponent)
                    teams[i] = -1;

            pickOpponent();
        }
    }

    public static void pickOpponent()
    {
        // Picks the first entry that is neither selected nor -1. When no such entry remains,
        // opponent keeps its previous value.
        for(int i = 0; i < teams.length; i++)
            if(teams[i] != selected && teams[i] != -1)
            {
                opponent = teams[i];
                break;
            }

    }

    public static void saveTeams()
    {
        // teams fills savedProgress[7] to savedProgress[18]; the other slots are not written here.
        for(int i = 0; i < teams.length; i++)
            savedProgress[i + 7] = teams[i];

    }

    public static int selected = 0;
    public static int opponent = 0;
    public static int secondOpponent = 0;
    public static String teamNames[];
    public static int stage;
    public static int matchesWon;
    public static int matchesPlayed;
    public static int tournamentsWon;
    public static int tournamentsPlayed;
    public static int playerPoints = 0;
    public static int opponentPoints = 0;
    public static int secondOpponentPoints = 0;
    public static int matchGoals[] = new int[2];
    /**
     * Holds team ids 0 to 11, with -1 marking an eliminated team.
     */
    public static int teams[] = new int[12];
    private static int groupA[] = new int[3];
    private static int groupB[] = new int[3];
    private static int groupC[] = new int[3];
    private static int groupD[] = new int[3];
    private static int playerGroup;
    public static boolean won = false;
    public static boolean opponentSet = false;
    public static boolean secondOpponentSet = false;
    public static int savedProgress[] = new int[23];

    public MatchState()
    {
    }

}
