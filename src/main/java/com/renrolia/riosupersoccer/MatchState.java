package com.renrolia.riosupersoccer;

public final class MatchState
{
    public static void shuffleDeck()
    {
        stage = 0;
        scoreA = 0;
        scoreB = 0;
        scoreC = 0;
        for(int i = 0; i < deck.length; i++)
            deck[i] = i;

        for(int i = 0; i < deck.length; i++)
        {
            int swapIndex = GameState.nextRandom(GameState.randomSeed) % deck.length;
            int tmp = deck[i];
            deck[i] = deck[swapIndex];
            deck[swapIndex] = tmp;
        }

        for(int i = 0; i < groupA.length; i++)
            groupA[i] = deck[i];

        for(int i = 0; i < groupB.length; i++)
            groupB[i] = deck[i + 3];

        for(int i = 0; i < groupC.length; i++)
            groupC[i] = deck[i + 6];

        for(int i = 0; i < groupD.length; i++)
            groupD[i] = deck[i + 9];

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
        branch = group;
        switch(branch)
        {
        case 1:
            for(int i = 0; i < groupA.length; i++)
            {
                if(groupA[i] != selected && groupA[i] != -1 && !chosenSet)
                {
                    chosen = groupA[i];
                    chosenSet = true;
                }
                if(groupA[i] != selected && groupA[i] != -1 && groupA[i] != chosen && !backupSet)
                {
                    backup = groupA[i];
                    backupSet = true;
                }
            }

            break;

        case 2:
            for(int i = 0; i < groupB.length; i++)
            {
                if(groupB[i] != selected && groupB[i] != -1 && groupB[i] != chosen && !chosenSet)
                {
                    chosen = groupB[i];
                    chosenSet = true;
                }
                if(groupB[i] != selected && groupB[i] != -1 && groupB[i] != chosen && !backupSet)
                {
                    backup = groupB[i];
                    backupSet = true;
                }
            }

            break;

        case 3:
            for(int i = 0; i < groupC.length; i++)
            {
                if(groupC[i] != selected && groupC[i] != -1 && groupC[i] != chosen && !chosenSet)
                {
                    chosen = groupC[i];
                    chosenSet = true;
                }
                if(groupC[i] != selected && groupC[i] != -1 && groupC[i] != chosen && !backupSet)
                {
                    backup = groupC[i];
                    backupSet = true;
                }
            }

            break;

        case 4:
            for(int i = 0; i < groupD.length; i++)
            {
                if(groupD[i] != selected && groupD[i] != -1 && groupD[i] != chosen && !chosenSet)
                {
                    chosen = groupD[i];
                    chosenSet = true;
                }
                if(groupD[i] != selected && groupD[i] != -1 && groupD[i] != chosen && !backupSet)
                {
                    backup = groupD[i];
                    backupSet = true;
                }
            }

            break;
        }
    }

    public static void advance()
    {
        if(stage == 0)
        {
            if(pairScores[0] > pairScores[1])
            {
                flip = true;
                scoreA += 3;
            } else
            if(pairScores[0] == pairScores[1])
            {
                flip = false;
                scoreA++;
                scoreB++;
            } else
            {
                flip = false;
                scoreB += 3;
            }
            switch(GameState.nextRandom(GameState.randomSeed) % 3)
            {
            case 0:
                scoreC += 3;
                return;

            case 1:
                scoreB += 3;
                return;

            case 2:
                scoreC++;
                scoreB++;
                return;
            }
            return;
        }
        if(stage == 1)
        {
            if(pairScores[0] > pairScores[1])
                scoreA += 3;
            else
            if(pairScores[0] == pairScores[1])
            {
                scoreA++;
                scoreC++;
            } else
            {
                scoreC += 3;
            }
            if(scoreA > scoreB || scoreA > scoreC)
                flip = true;
            else
                flip = false;
            pruneAndShuffle();
        } else
        {
            if(pairScores[0] > pairScores[1])
                flip = true;
            else
                flip = false;
            pruneAndShuffle();
        }
    }

    private static void pruneAndShuffle()
    {
        if(stage == 1)
        {
            if(scoreB < scoreA && scoreB < scoreC)
            {
                for(int i = 0; i < deck.length; i++)
                    if(deck[i] == chosen)
                        deck[i] = -1;

            }
            if(scoreC < scoreA && scoreC < scoreB)
            {
                for(int i = 0; i < deck.length; i++)
                    if(deck[i] == backup)
                        deck[i] = -1;

            }
            for(int i = 0; i < deck.length; i++)
            {
                int swapIndex = GameState.nextRandom(GameState.randomSeed) % deck.length;
                int tmp = deck[i];
                deck[i] = deck[swapIndex];
                deck[swapIndex] = tmp;
            }

            pickChosen();
        } else
        if(stage >= 2 && flip)
        {
            for(int i = 0; i < deck.length; i++)
                if(deck[i] == chosen)
                    deck[i] = -1;

            pickChosen();
        }
    }

    public static void pickChosen()
    {
        for(int i = 0; i < deck.length; i++)
            if(deck[i] != selected && deck[i] != -1)
            {
                chosen = deck[i];
                break;
            }

    }

    public static void saveDeck()
    {
        for(int i = 0; i < deck.length; i++)
            savedDeck[i + 7] = deck[i];

    }

    public static int selected = 0;
    public static int chosen = 0;
    public static int backup = 0;
    public static String labels[];
    public static int stage;
    public static int counterE;
    public static int counterF;
    public static int counterG;
    public static int counterH;
    public static int scoreA = 0;
    public static int scoreB = 0;
    public static int scoreC = 0;
    public static int pairScores[] = new int[2];
    public static int deck[] = new int[12];
    private static int groupA[] = new int[3];
    private static int groupB[] = new int[3];
    private static int groupC[] = new int[3];
    private static int groupD[] = new int[3];
    private static int branch;
    public static boolean flip = false;
    public static boolean chosenSet = false;
    public static boolean backupSet = false;
    public static int savedDeck[] = new int[23];

    public MatchState()
    {
    }

}
