package com.renrolia.riosupersoccer;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager {
    
    private static boolean soundEnabled = true;
    private static String[] midiFiles = { "/mainmenu.mid", "/playing.mid", "/prim.mid", "/pitido.mid", "/gol.mid", "/win.mid", "/lose.mid"};
    private static String[] sfxFiles = {"/explosion.wav","/superchute.wav", "/grito.wav"};
    static final int[] volumeLevels = {0, 30, 60, 90};
    /**
     * Starts at the second-highest level, 60.
     */
    static int volumeIndex = volumeLevels.length - 2;
	
	/* ---------- Variaveis de controle sincronizado para musicas ---------- */
    public static boolean audioReady = false;
	
	// MIDI failsafe variables. Written by updateMidi and read by resumeMidi
    private static boolean   midiFailed  = false;
    private static byte      retryMidi;
    private static boolean   retryLooping;
	
	// MIDI music thread variables
    private static boolean midiRequested; // Indicates a requested music to be played
    private static int sfxCount = sfxFiles.length;
    private static byte  currentSfx  = -1;
    /**
     * Long.MAX_VALUE means nothing is scheduled, and updateMidi does nothing until the clock
     * reaches this value.
     */
    private static long  midiStartTime   = Long.MAX_VALUE;
    private static Player midiPlayer;
    private static Player[] sfxPlayers = new Player[sfxCount];
    private static byte  currentMidi = -1;
	
	// Attributes to pass parameters between requests to set a MIDI to play
    private static byte  requestedMidi = -1;
    private static boolean midiLooping;
    private static boolean   loopRequested; // playMidi sets this value to its loop parameter.
    private static String mimeType;
	
	// Requests to resume a paused track
    private static boolean   resumeRequested;     // true if a MIDI sound is requested to be resumed
    private static byte  pausedMidi;     // Index of paused MIDI bank sound
    private static boolean   pausedLooping;
	
	// Updates the MIDI status, playing a new track as requested
	// by the playMidi method, and restarting a looping track
	// that is no longer playing.
    static void updateMidi() {
        if (!audioReady)
            return;
        long currentTime = System.currentTimeMillis(); 
        if (currentTime >= midiStartTime) {
            // Runs on a new request, or to restart a looping track whose player is missing or no
            // longer started.
            if (audioReady && (midiRequested || midiLooping && (currentMidi == -1 || midiPlayer == null || midiPlayer.getState() != Player.STARTED))) {
                if (midiRequested) {
                    if (currentMidi != -1) {
                        try {
                            if (midiPlayer != null) {
                                midiPlayer.close();
                            }
                        } catch (Exception ex) {}

                        midiPlayer = null;
                    }

                    currentMidi = requestedMidi;
                    midiLooping = loopRequested;
                }

                if (midiPlayer == null) {
                    try {
                        // currentMidi must be a valid index into midiFiles here. If creation
                        // fails, midiPlayer stays null and the catch below handles it.
                        midiPlayer = Manager.createPlayer(MidletPBSP.vMidletInstance.getClass().getResourceAsStream(midiFiles[currentMidi]), "audio/midi");
                    } catch (Exception ex) {}
                }

                if (midiPlayer != null && midiPlayer.getState() != Player.REALIZED)
                    try {
                        midiPlayer.realize();
                    }
                    catch (Exception ex) {
                        midiPlayer = null;
                    }
                try {
                    VolumeControl volumeControl = (VolumeControl) midiPlayer.getControl("VolumeControl");
                    volumeControl.setLevel(volumeLevels[volumeIndex]);
                    midiPlayer.start();
                    midiFailed = false;
                }
                catch (Exception ex) {
                    // A missing or merely realized player is saved for a retry by resumeMidi and
                    // then stopped. Otherwise midiRequested stays set, so the start is tried again
                    // on the next call.
                    if (midiPlayer == null || midiPlayer.getState() == Player.REALIZED) {
                        midiFailed   = true;
                        retryMidi = currentMidi;
                        retryLooping = midiLooping;
                        stopMidi();
                    }
                    return;
                }
            }
            midiRequested = false;
        }
    }
	
	// Request a MIDI to play
	// Parameter loop indicates if the MIDI must loop.
	// delay is the time in milliseconds to wait before it starts.
    static void playMidi(byte index, boolean loop, int delay) {
        if (!audioReady)
            return;
        mimeType      = "audio/midi";
        loopRequested = loop;
        midiStartTime  = System.currentTimeMillis() + delay;
		// play song with requested MIDI index		
		currentMidi = index;
        // currentMidi is set above right away, so stopMidi and pauseMidi treat a scheduled track
        // as current before it starts.
        requestedMidi = index;
        midiRequested = true;
    }
	
	// Stops MIDI currently playing
    public static void stopMidi() {
        if (currentMidi != -1) {
            midiRequested = false;
            if (midiPlayer != null && midiPlayer.getState() != Player.REALIZED) {
                try {
                    midiPlayer.close();
                } finally {
                    midiPlayer = null;
                }
            }
            loopRequested = false;
            midiLooping   = false;
            // updateMidi stays idle until the next request. currentMidi keeps its value.
            midiStartTime  = Long.MAX_VALUE;
        }
    }
	
    static void pauseMidi() {
        if (currentMidi == -1) {
            System.out.println("Not pausing (no snd being played) - Frame " + GameState.frameCounter);
            return;
        }
        midiRequested = false;
        // Only a player past REALIZED is remembered for resumeMidi.
        if (midiPlayer != null && midiPlayer.getState() != Player.REALIZED) {
            resumeRequested = true;
            pausedMidi  = currentMidi;
            pausedLooping   = midiLooping;
            try {
                midiPlayer.stop();
            }
            catch (MediaException ex) {}
        }
        loopRequested = false;
        midiLooping   = false;
        midiStartTime  = Long.MAX_VALUE;
    }
	
	// Resumes a music that was paused or failed to start, if needed.
    static void resumeMidi() {
        if (audioReady && midiFailed) {
            playMidi(retryMidi, retryLooping, 1000);
            midiFailed = false;
        }
        // If both a failed start and a pause are pending, this runs last and overwrites
        // requestedMidi, loopRequested and the start time.
        if (audioReady && resumeRequested) {
			loopRequested = pausedLooping;
			midiStartTime  = System.currentTimeMillis() + 100L; // Resume after a short delay
			requestedMidi = pausedMidi;
			// This goes through the request path, so updateMidi closes the stopped player and
			// plays the track on a new one.
			midiRequested = true;
			resumeRequested = false;
		}
    }
	
	// Request a sound effect to play.
	// Nothing happens while the current sound effect is still playing.
	public static void playSfx(byte sfxIndex) {
		
		if (!soundEnabled || !audioReady)
            return;
		// avoid the process of play a sound that is already playing
		try {
			// A new effect is dropped while the current one is still playing; it does not cut that
			// one off.
			if(currentSfx != -1 && sfxPlayers[currentSfx] != null) {
                if (sfxPlayers[currentSfx].getState() == Player.STARTED)
					return;
				else {
                    if (sfxPlayers[currentSfx].getState() == Player.STARTED && currentSfx != sfxIndex) {
						sfxPlayers[currentSfx].stop();
					}
				}
            }
		} catch (Exception ex) {
			// A player that throws here is dropped so it is rebuilt the next time that effect
			// plays.
			sfxPlayers[currentSfx] = null;
		}
		
		// This is set before the player exists, so a failed creation leaves currentSfx on a null
		// slot, which the check above tolerates.
		currentSfx = sfxIndex;
		
			
        if (sfxPlayers[sfxIndex] == null) {
            if (soundEnabled) {
            	// A file name with none of these endings keeps whatever mimeType was set last.
            	if (sfxFiles[sfxIndex].endsWith("amr"))
					mimeType = "audio/amr";
				else if (sfxFiles[sfxIndex].endsWith("wav"))
					mimeType = "audio/x-wav";
				else if (sfxFiles[sfxIndex].endsWith("mp3"))
					mimeType = "audio/mpeg";
                try {
                    if (sfxPlayers[sfxIndex] == null) {
                        // Players are cached per index and reused. sfxIndex must be from 0 to
                        // sfxFiles.length - 1.
                        sfxPlayers[sfxIndex] = Manager.createPlayer(MidletPBSP.vMidletInstance.getClass().getResourceAsStream(sfxFiles[sfxIndex]), mimeType);
						sfxPlayers[sfxIndex].prefetch();
						sfxPlayers[sfxIndex].realize();
					}
                }
				catch (Exception ex) {
                    System.out.println("" + sfxIndex + "; " + ex.toString());
                }
            } else {sfxPlayers[sfxIndex] = null;}
        }
		
        // Volume is set before every start, so a change to volumeIndex applies from the next
        // effect. A null player throws here and is ignored.
        try {
			if(sfxPlayers[currentSfx].getState() != Player.STARTED) {
                VolumeControl volumeControl = (VolumeControl) sfxPlayers[currentSfx].getControl("VolumeControl");
                volumeControl.setLevel(volumeLevels[volumeIndex]);
                sfxPlayers[currentSfx].start();
            }
        }
		catch (Exception ex) {  }
	}
    
    public static void stopSfx() {
        if (soundEnabled && currentSfx != -1 && sfxPlayers[currentSfx] != null && sfxPlayers[currentSfx].getState() != Player.REALIZED)
            try {
                sfxPlayers[currentSfx].stop();
            }
            catch (MediaException ex) {}
    }
       
}
