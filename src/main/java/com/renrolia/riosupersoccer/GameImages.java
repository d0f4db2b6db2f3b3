package com.renrolia.riosupersoccer;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Trig;

/**
 * Static holder for every image the game draws, loaded per screen by loadScreenImages. The pause
 * images, explosion images, fire sprites and player shadow are not cleared there, so they stay in
 * place until they are loaded again.
 */
public final class GameImages {
	//*****************************************************************************
	//************ IMAGENES QUE SE CARGAN SEGUN LA PANTALLA
	//*****************************************************************************
	// logo de la primera pantalla
	public static Image logoImage = null;
	// imagen de fondo
	public static Image backgroundImage = null;
	// imagen con los tres frames del fuego de la bola
	private static Image fireSpriteImage = null;
	// cabecera
	public static Image headerImage = null;
	// imagen sk_left
	public static Image leftSkyImage = null;
	// imagen sk_right
	public static Image rightSkyImage = null;
	// imagen presenta
	public static Image presentImage = null;
	// imagen candado
	public static Image lockedImage = null;
	//*****************************************
	// IMAGENES PANTALLA MENU PRINCIPAL
	public static Image playButtonImage = null;
	public static Image optionsButtonImage = null;
	public static Image howToPlayButtonImage = null;
	//*****************************************	
	// IMAGENES PANTALLA SPLASH
	// titulo del splash
	public static Image titleImage = null;
	// imagen de la bola de fuego que se ve en el splash
	public static Image fireBallImage = null;
	// nubes en el splash
	public static Image cloudsImage = null;
	//*****************************************
	// IMAGENES PANTALLA SELECCION DE EQUIPO
	public static Image benchImage = null;
	// jugadores
	public static Image[] playerImages = null;
	//*****************************************
	// imagenes de los terrenos de juegos
	public static Image[] surfaceImages = null;
	// imagen del armario (closet)
	public static Image closetImage = null;
	// cuerpos de los jugadores coloreados con la paleta de cada equipo
	public static Image homeBodyImage = null;
	public static Image awayBodyImage = null;
	// imagen de los altavoces
	public static Image speakerImage = null;
	//*****************************************
	// imagenes de las cabezas de los jugadores
	public static Image homeHeadImage = null;
	public static Image awayHeadImage = null;
	// imagenes de las banderas del equipo de casa y visitante
	public static Image homeFlagImage = null;
	public static Image awayFlagImage = null;
	//*****************************************
	// IMAGENES DEL PARTIDO
	// imagen central del juego	
	public static Image circleImage = null;
	// imagen de la pelota del juego
	public static Image[] ballImages = null;
	// sombra de la pelota
	public static Image shadowBallImage = null;
	// imagen de las porterias
	public static Image[] goalImages = null;
	// imagen del portero
	public static Image goalieImage = null;
	// imagenes de explosion
	public static Image explosionImage = null;		
	// imagen de los dos puntos entre las dos banderas de los equipos
	public static Image colonImage = null;	
	// sprite de la bola de fuego
	public static Sprite fireSprite = null;
	// sprite de la bola de fuego volteado	
	public static Sprite mirroredFireSprite = null;

	//************************************************************************
	//********************** VARIABLES DE USO GENERAL
	//************************************************************************
	// tiles del campo
	public static Image tilesImage = null;
	// sombra de los jugadores
	public static Image shadowPlayerImage = null;
	// imagenes del pad tactil
	public static Image padCircleImage = null;
	public static Image padBallImage = null;
	
	// imagenes de los botones tactiles y de pausa
	public static Image orangeButtonImage = null;
	public static Image greenButtonImage = null;
	public static Image pauseImage = null;
	public static Image pauseTransImage = null;
	public static Image explosiveImage = null;
	/**
	 * Width of the pause button, stored once the match images are loaded.
	 */
	public static int pauseWidth=0;
	
	/**
	 * Half the height and half the width of one fire frame, not of the whole strip.
	 */
	public static int fireHalfHeight;
	public static int fireHalfWidth;

	//************************************************************************
	//********************** DATOS DE LOS JUGADORES
	//************************************************************************
	// fichero del jugador del equipo de casa
	public static String homePlayerFile;
	// fichero del jugador del equipo visitante
	public static String awayPlayerFile;
	// imagen de la cabeza del equipo
	public static String homeHeadImagePath;
	// imagen de la cabeza del equipo visitante
	public static String awayHeadImagePath;
	// color principal de la camiseta del equipo de casa
	public static int homeShirtColor = 0;
	// color secundario de la camiseta del equipo de casa
	public static int homeShirtSecondaryColor = 0;
	
	// tiles del campo
	private static String[] tileFiles=
	{
		"/tiles_grass.png",	"/tiles_beach.png", "/tiles_arena.png", "/tiles_ice.png", "/tiles_asphalt.png"
	};
	// angulo para calcular el balanceo de los estandartes
	private static int swayAngle;
	// ficheros de las imagenes de los cuerpos
	private static String[] bodyFiles = {
		"/closet.png",	"/bodies.png", "/bodies.png"
	};
	// variables para cargar la imagen de la camiseta
	private static int ringIndex;
	/**
	 * Holds the last six bytes scanned by findInBuffer: two length bytes followed by the four
	 * bytes that matched the chunk tag.
	 */
	private static byte ringBuffer[] = new byte[6];
	// buffer para almacenar el stream de bytes del archivo para la imagen
	private static byte readBuffer[] = null;
	/**
	 * Position in readBuffer of the first data byte of the PLTE chunk, or -1 when no PLTE tag was
	 * found.
	 */
	private static int dataOffset;
	/**
	 * Low 16 bits of the PLTE chunk length, taken from the two bytes just before the tag.
	 */
	private static int packedLength;

	// etiqueta del bloque PLTE de los PNG
	private static final byte plteTag[] = {
		80, 76, 84, 69
	};
	/**
	 * Absolute byte offsets into /pal. There is one more entry than there are palettes, so the
	 * last entry marks the end of the final palette.
	 */
	private static int paletteOffsets[];
	/**
	 * Size of each /pal entry, which is the gap between consecutive offsets.
	 */
	private static int paletteSizes[];
	private static byte paletteCount;
	//************************************************************************
	//********************** VARIABLES DE LOS ESTANDARTES
	//************************************************************************
	private static int stripeX[] = new int[50];
	private static int stripeY[] = new int[50];
	private static int stripePosition[] = new int[50];
	private static boolean stripeVisible[] = new boolean[50];
	private static int stripeColor[] = new int[50];
	private static int colorIndex;
	private static int stripeIndex;
	private static int elapsedTime;
	private static int stripeColors[] = {
		0xFF0000, 0x0006FF, 0xFFFC00
	};
	private static int stripeSize;
	
	
	//************************************
	// METODOS
	//************************************
	public static void loadScreenImages(int screenType) {
		// liberamos todo
		logoImage = null;
		backgroundImage = null;
		playButtonImage = null;
		optionsButtonImage = null;
		howToPlayButtonImage = null;
		leftSkyImage = null;
		rightSkyImage = null;
		presentImage = null;
		lockedImage = null;
		headerImage = null;
		titleImage = null;
		fireBallImage = null;
		cloudsImage = null;
		benchImage = null;
		surfaceImages = null;
		playerImages = null;
		closetImage = null;
		speakerImage = null;
		MatchState.teamNames = null;
		GameScreen.actorRing = null;
		awayHeadImage = null;
		homeHeadImage = null;
		awayBodyImage = null;
		homeBodyImage = null;
		goalieImage = null;
		circleImage = null;
		ballImages = null;
		tilesImage = null;
		shadowBallImage = null;
		goalImages = null;
		homeHeadImage = null;
		awayHeadImage = null;
		homeFlagImage = null;
		awayFlagImage = null;
		colonImage = null;
		padCircleImage = null;
		padBallImage = null;
		orangeButtonImage = null;
		greenButtonImage = null;
		Palette.paletteImage = null;
		Palette.paletteSprite = null;
		Palette.paletteBuffer = null;
		// Runs after all references above are dropped, so the previous screen's images can be
		// reclaimed before the new set is loaded.
		System.gc();
		
		// Within each case, a missing required image skips the rest of that case's try block.
		// Backgrounds and other optional images have their own empty catch, so a missing one only
		// leaves its field null.
		switch (screenType) {
			//**************************************************
			// presentacion 
			case 0:
				try {
					// logo
					logoImage = Image.createImage("/renrolia.png");					
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;

				
			//**************************************************
			case 1:
				try {
					// cabecera
					headerImage = Image.createImage("/header.png");
					rightSkyImage = Image.createImage("/sk_right.png");
					try {
						// imagen fondo
						backgroundImage = Image.createImage("/bg_generic.png");
					} catch (IOException error) {
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;
				
			//**************************************************
			case 2:
				try {
					// header
					headerImage = Image.createImage("/header.png");
					leftSkyImage = Image.createImage("/sk_left.png");
					rightSkyImage = Image.createImage("/sk_right.png");
					try {
						// imagen fondo
						backgroundImage = Image.createImage("/bg_generic.png");
					} catch (IOException error) {
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;
				
				
			//**************************************************
			case 3:
				try {
					// imagen de present
					presentImage = Image.createImage("/present.png");
					// header
					headerImage = Image.createImage("/header.png");
					leftSkyImage = Image.createImage("/sk_left.png");
					rightSkyImage = Image.createImage("/sk_right.png");
					try {
						// imagen fondo
						backgroundImage = Image.createImage("/bg_generic.png");
					} catch (IOException error) {
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;
				
			//**************************************************
			// main menu
			case 5:
				try {
					// cabezera
					headerImage = Image.createImage("/header.png");
					// boton jugar
					playButtonImage = Image.createImage("/btn_play.png");
					// boton opciones
					optionsButtonImage = Image.createImage("/btn_options.png");
					// boton how to play
					howToPlayButtonImage = Image.createImage("/btn_howtoplay.png");
					leftSkyImage = Image.createImage("/sk_left.png");				
					rightSkyImage = Image.createImage("/sk_right.png");
					try {
						// imagen fondo
						backgroundImage = Image.createImage("/bg_mainmenu.png");
					} catch (IOException error) {
					}
					break;
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;
					
			//**************************************************
			// splash / intro
			case 6:
				try {
					// título
					titleImage = Image.createImage("/titulo.png");
					GameScreen.titleImageWidth = titleImage.getWidth();
					GameScreen.titleImageHeight = titleImage.getHeight();
					// bola de fuego animada
					fireBallImage = Image.createImage("/ball_fire.png");					
					// animación de la bola de fuego (cuatro frames)
					GameScreen.clipWidth = (fireBallImage.getWidth() >> 2);
					GameScreen.clipHeight = fireBallImage.getHeight();
					leftSkyImage = Image.createImage("/sk_left.png");				
					try {
						// nubes animadas
						cloudsImage = Image.createImage("/clouds.png");
					} catch (Exception error) {							
					}
					try {
						// imagen fondo
						backgroundImage = Image.createImage("/bg_splash.png");
					} catch (IOException error) {
					}					
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;

			//**************************************************
			case 7:
				try {
					// headerImage
					headerImage = Image.createImage("/header.png");
					leftSkyImage = Image.createImage("/sk_left.png");
					rightSkyImage = Image.createImage("/sk_right.png");
					try {
						// backgroundImage image
						backgroundImage = Image.createImage("/bg_generic.png");
					} catch (Exception error) {
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;
				
			//**************************************************
			case 8:
				try {
					// When arriving from screen 56 nothing is loaded here, although every image
					// was cleared above.
					if (GameState.previousScreen != 56) {
						// headerImage
						headerImage = Image.createImage("/header.png");
						leftSkyImage = Image.createImage("/sk_left.png");
						try {
							// backgroundImage image
							backgroundImage = Image.createImage("/bg_generic.png");
						} catch (IOException error) {
						}
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;
				
				
			//**************************************************
			case 9:
				try {
					// headerImage
					headerImage = Image.createImage("/header.png");
					leftSkyImage = Image.createImage("/sk_left.png");
					rightSkyImage = Image.createImage("/sk_right.png");
					try {
						// backgroundImage image
						backgroundImage = Image.createImage("/bg_generic.png");
					} catch (IOException error) {
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;
				
			//**************************************************
			case 10:
				try {
					// headerImage
					headerImage = Image.createImage("/header.png");
					rightSkyImage = Image.createImage("/sk_right.png");
					try {
						// backgroundImage image
						backgroundImage = Image.createImage("/bg_generic.png");
					} catch (IOException error) {
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;
				
			//**************************************************
			case 11:
				try {
					// headerImage
					headerImage = Image.createImage("/header.png");
					rightSkyImage = Image.createImage("/sk_right.png");
					try {
						// backgroundImage image
						backgroundImage = Image.createImage("/bg_generic.png");
					} catch (IOException error) {
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;

			//**************************************************
			case 12:
				try {
					if (GameState.previousScreen != 56) {
						// header
						headerImage = Image.createImage("/header.png");
						leftSkyImage = Image.createImage("/sk_left.png");
						rightSkyImage = Image.createImage("/sk_right.png");
						try {
							// altavoz
							speakerImage = Image.createImage("/speaker.png");
						} catch (IOException error) {
						}
						try {
							// imagen fondo
							backgroundImage = Image.createImage("/bg_generic.png");
						} catch (IOException error) {
						}
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;

			//**************************************************
			// seleccion de equipo
			case 13:
				try {
					rightSkyImage = Image.createImage("/sk_right.png");
					leftSkyImage = Image.createImage("/sk_left.png");
					try {
						benchImage = Image.createImage("/banco.png");
					} catch (Exception error) {
					}
					playerImages = new Image[5];
					try {
						// carga las imagenes de los jugadores
						for (int i = 0; i < playerImages.length; i++) {
							// A failure stops the loop, so players after the failing index stay
							// null.
							playerImages[i] = Image.createImage("/player" + i + ".png");
						}
					} catch (Exception error) {
					}
					// Must run before loadBodyImage, which indexes the offset and size tables it
					// fills.
					loadPalette();
					loadBodyImage(0, 0);
					try {
						backgroundImage = Image.createImage("/bg_select_team.png");
					} catch (IOException error) {
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;

			//**************************************************
			// terrenos de juego
			case 14:
				try {
					rightSkyImage = Image.createImage("/sk_right.png");
					leftSkyImage = Image.createImage("/sk_left.png");
					headerImage = Image.createImage("/header.png");
					// imagenes del terreno de juego
					surfaceImages = new Image[5];
					try {
						// imagenes de los campos
						surfaceImages[0] = Image.createImage("/grass.png");
						surfaceImages[1] = Image.createImage("/sand.png");
						surfaceImages[2] = Image.createImage("/soil.png");
						surfaceImages[3] = Image.createImage("/ice.png");
						surfaceImages[4] = Image.createImage("/asphalt.png");
					} catch (Exception error) {
					}
					try {
						// fondo de imagenes
						backgroundImage = Image.createImage("/bg_generic.png");
					} catch (IOException error) {
					}
					
					// In game mode 2 lockedImage stays null, because it was cleared at the top.
					if(GameState.gameMode != 2){
						lockedImage = Image.createImage("/locked.png");
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;

			//**************************************************
			case 15:
				try {
					rightSkyImage = Image.createImage("/sk_right.png");
					leftSkyImage = Image.createImage("/sk_left.png");
					headerImage = Image.createImage("/header.png");					
					try {
						// fondo de imagenes
						backgroundImage = Image.createImage("/bg_generic.png");
					} catch (IOException error) {
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;

			//**************************************************
			case 16:
				try {
					leftSkyImage = Image.createImage("/sk_left.png");					
					// cabecera
					headerImage = Image.createImage("/header.png");
					// The twelve team names come from texts 17 to 28.
					MatchState.teamNames = new String[12];
					for (int i = 0; i < MatchState.teamNames.length; i++) {
						MatchState.teamNames[i] = GameState.texts[17 + i];
					}
					try {
						// fondo de imagenes
						backgroundImage = Image.createImage("/bg_generic.png");
					} catch (IOException error) {
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;

			//**************************************************
			case 17:
				try {
					leftSkyImage = Image.createImage("/sk_left.png");
					// banderas
					homeFlagImage = loadFlagImage((byte)MatchState.selected);
					// In stage 1 with menu choice 2 the away side is the second opponent;
					// otherwise it is the regular opponent. Cases 18 and 50 repeat this same rule.
					if(MatchState.stage == 1 && GameScreen.menuChoice == 2){
						awayFlagImage = loadFlagImage((byte)MatchState.secondOpponent);						
					} else {
						awayFlagImage = loadFlagImage((byte)MatchState.opponent);
					}
					
					// labels
					MatchState.teamNames = new String[12];
					for (int i = 0; i < MatchState.teamNames.length; i++) {
						MatchState.teamNames[i] = GameState.texts[17 + i];
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;

			//**************************************************
			case 18:
				try {
					// labels
					MatchState.teamNames = new String[12];
					for (int i = 0; i < MatchState.teamNames.length; i++) {
						MatchState.teamNames[i] = GameState.texts[17 + i];
					}
					// imagenes del terreno de juego
					surfaceImages = new Image[5];
					try {
						// imagenes de los campos
						surfaceImages[0] = Image.createImage("/grass.png");
						surfaceImages[1] = Image.createImage("/sand.png");
						surfaceImages[2] = Image.createImage("/soil.png");
						surfaceImages[3] = Image.createImage("/ice.png");
						surfaceImages[4] = Image.createImage("/asphalt.png");
					} catch (Exception error) {
					}
					// banderas
					homeFlagImage = loadFlagImage((byte)MatchState.selected);
					if(MatchState.stage == 1 && GameScreen.menuChoice == 2){
						awayFlagImage = loadFlagImage((byte)MatchState.secondOpponent);						
					} else {
						awayFlagImage = loadFlagImage((byte)MatchState.opponent);
					}
					leftSkyImage = Image.createImage("/sk_left.png");					
					// cabezera del marcador
					headerImage = Image.createImage("/header.png");
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;

			//**************************************************
			case 19:
				try {
					// headerImage
					headerImage = Image.createImage("/header.png");
					leftSkyImage = Image.createImage("/sk_left.png");
					try {
						// backgroundImage image
						backgroundImage = Image.createImage("/bg_generic.png");
					} catch (IOException error) {
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;

			//**************************************************
			case 20:
				try {
					// headerImage
					headerImage = Image.createImage("/header.png");
					leftSkyImage = Image.createImage("/sk_left.png");
					try {
						// backgroundImage image
						backgroundImage = Image.createImage("/bg_generic.png");
					} catch (IOException error) {
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;

			//**************************************************
			case 21:
				try {
					// headerImage
					headerImage = Image.createImage("/header.png");
					leftSkyImage = Image.createImage("/sk_left.png");
					rightSkyImage = Image.createImage("/sk_right.png");
					try {
						// backgroundImage image
						backgroundImage = Image.createImage("/bg_generic.png");
					} catch (IOException error) {
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;

			//**************************************************
			case 22:
				try {
					// headerImage
					headerImage = Image.createImage("/header.png");
					rightSkyImage = Image.createImage("/sk_right.png");
					try {
						// backgroundImage image
						backgroundImage = Image.createImage("/bg_generic.png");
					} catch (IOException error) {
					}
				} catch (IOException error) {
					error.printStackTrace();
				}
				break;

			//**************************************************
			// organizando el partido
			case 50:
				try {

					int awayTeam;

					// Resolved once so that the body palette, head, kit file and flag all use the
					// same away team.
					if(MatchState.stage == 1 && GameScreen.menuChoice == 2){
						awayTeam = MatchState.secondOpponent;					
					} else {
						awayTeam = MatchState.opponent;
					}		
					
					
					// imagen centro del campo
					circleImage = Image.createImage("/cercle.png");
					// imagen del boton de pausa de juego
					pauseImage = Image.createImage("/pausa.png");
					pauseWidth=pauseImage.getWidth();
					// imagenes de las pelotas
					ballImages = new Image[3];
					ballImages[0] = Image.createImage("/ball_big.png");
					ballImages[1] = Image.createImage("/ball_medium.png");
					ballImages[2] = Image.createImage("/ball_small.png");
					shadowBallImage = Image.createImage("/shadow_ball.png");
					// imagenes de las porterias
					goalImages = new Image[2];
					goalImages[0] = Image.createImage("/goal_n.png");
					goalImages[1] = Image.createImage("/goal_s.png");
					// carga las paletas de las camisetas
					loadPalette();
					// carga los cuerpos de los jugadores con la paleta de cada equipo;
					// algunos enfrentamientos usan otra paleta para el visitante
					if (MatchState.selected == 0 && awayTeam == 11) {
						// For these six pairings the away body gets a palette index other than its
						// own team's, for example 0 against 11 uses 9 for the away side. Only the
						// body palette changes; heads and shirt colours still follow the real
						// teams.
						loadBodyImage(1, 0);
						loadBodyImage(2, 9);
					} else if (MatchState.selected == 11 && awayTeam == 0) {						
						loadBodyImage(1, 11);
						loadBodyImage(2, 6);
					} else if (MatchState.selected == 1 && awayTeam == 9) {
						loadBodyImage(1, 1);
						loadBodyImage(2, 4);
					} else if (MatchState.selected == 9 && awayTeam == 1) {
						loadBodyImage(1, 9);
						loadBodyImage(2, 8);
					} else if (MatchState.selected == 5 && awayTeam == 3) {
						loadBodyImage(1, 5);
						loadBodyImage(2, 9);
					} else if (MatchState.selected == 3 && awayTeam == 5) {
						loadBodyImage(1, 3);
						loadBodyImage(2, 9);
					} else {
						// Body entries are shifted by 12 inside loadBodyImage, so team t uses /pal
						// entry t + 12.
						loadBodyImage(1, MatchState.selected);
						loadBodyImage(2, (byte) awayTeam);
					}
					//
					// selecciona la imagen de la cabeza y cuerpo
					switch (MatchState.selected) {
						case 0: 
						case 2: 
						case 4: 
						case 6: 
						case 11: 
							homeHeadImagePath = "/head_2.png";
							// imagen base para el color principal de la camiseta
							homePlayerFile = "/player_mediterraneo.anu";
							break;
		
						case 1: 
						case 3: 
						case 9: 
							homeHeadImagePath = "/head_1.png";
							// imagen base para el color principal de la camiseta						
							homePlayerFile = "/player_nordico.anu";
							break;
		
						case 5: 
							homeHeadImagePath = "/head_3.png";
							// imagen base para el color principal de la camiseta
							homePlayerFile = "/player_japon.anu";
							break;
		
						case 7: 
							homeHeadImagePath = "/head_5.png";
							// imagen base para el color principal de la camiseta
							homePlayerFile = "/player_negro.anu";
							break;
	
						case 8: 
						case 10: 
							homeHeadImagePath = "/head_4.png";
							// imagen base para el color principal de la camiseta
							homePlayerFile = "/player_mulato.anu";	
							break;
						// Teams outside 0 to 11 keep the path from the previous match. On the
						// first match that path is null, so createImage throws and the rest of
						// this block is skipped.
						default:
							break;
					}
					// imagen de la cabeza del jugador
					homeHeadImage = Image.createImage(homeHeadImagePath);
					// color principal de la camiseta
					homeShirtColor = teamColor(MatchState.selected, 1);						
					// color secundario de la camiseta
					homeShirtSecondaryColor = teamColor(MatchState.selected, 2);						
					
					
					// selecciona la imagen de la cabeza y cuerpo
					switch (awayTeam) {
						case 0: 
						case 2: 
						case 4: 
						case 6: 
						case 11: 
							awayHeadImagePath = "/head_2.png";
							// imagen base para el color principal de la camiseta
							awayPlayerFile = "/player_mediterraneo.anu";
							break;
		
						case 1: 
						case 3: 
						case 9: 
							awayHeadImagePath = "/head_1.png";
							// imagen base para el color principal de la camiseta						
							awayPlayerFile = "/player_nordico.anu";
							break;
		
						case 5: 
							awayHeadImagePath = "/head_3.png";
							// imagen base para el color principal de la camiseta
							awayPlayerFile = "/player_japon.anu";
							break;
		
						case 7: 
							awayHeadImagePath = "/head_5.png";
							// imagen base para el color principal de la camiseta
							awayPlayerFile = "/player_negro.anu";
							break;
	
						case 8: 
						case 10: 
							awayHeadImagePath = "/head_4.png";
							// imagen base para el color principal de la camiseta
							awayPlayerFile = "/player_mulato.anu";
							break;
						default:
							break;
					}
					// imagen de la cabeza del jugador
					awayHeadImage = Image.createImage(awayHeadImagePath);
					if(goalieImage == null){
						goalieImage = Image.createImage("/goalie.png");
					}
					
					try{
						explosionImage = Image.createImage("/explosion.png");
					}catch(Exception e){}
					
					// banderas
					homeFlagImage = loadFlagImage((byte)MatchState.selected);
					if(MatchState.stage == 1 && GameScreen.menuChoice == 2){
						awayFlagImage = loadFlagImage((byte)MatchState.secondOpponent);						
					} else {
						awayFlagImage = loadFlagImage((byte)MatchState.opponent);
					}
					
					
					// imagen del doble punto entre las dos banderas
					colonImage = Image.createImage("/dospuntos.png");
					
					// imagen con los frames del fuego
					fireSpriteImage = Image.createImage("/fire.png");
					// crea el sprite de la bola de fuego
					fireSprite = new Sprite(fireSpriteImage, fireSpriteImage.getWidth() / 3, fireSpriteImage.getHeight());
					// crea el sprite volteado
					mirroredFireSprite = new Sprite(fireSpriteImage, fireSpriteImage.getWidth() / 3, fireSpriteImage.getHeight());
					// espejo rotado 180 grados (volteo vertical)
					mirroredFireSprite.setTransform(Sprite.TRANS_MIRROR_ROT180);
					// valores auxilares para el tamaño del sprite
					fireHalfHeight = (fireSprite.getHeight() >> 1) ;
					fireHalfWidth = (fireSprite.getWidth() >> 1);
					
					try{
						explosiveImage = Image.createImage("/explosive.png");
					}catch(Exception e){}
					
					
					// touch in the screen
					if (GameState.touchEnabled) {
						try {
							padCircleImage = Image.createImage("/padcircle.png");
							padBallImage = Image.createImage("/padball.png");
							orangeButtonImage = Image.createImage("/botonnaranja.png");
							greenButtonImage = Image.createImage("/botonverde.png");
							pauseTransImage = Image.createImage("/pausatrans.png");
						} catch (Exception error) {
							// If any pad image is missing, touch control is switched off. Pad
							// images that loaded before the failure are kept.
							GameState.touchEnabled = false;
						}
					}
					
				
				} catch (Exception error) {
					// Catches any Exception, including a null head path, and skips only the rest
					// of this block. The tiles, shadows, header and sky below still load.
					error.printStackTrace();
				}

				
				// imagen del terreno de juego
				try {
					// pitchIndex 0 to 4 follows the same order as surfaceImages. An out-of-range
					// index leaves tilesImage null.
					tilesImage = Image.createImage(tileFiles[GameScreen.pitchIndex]);
				} catch (Exception error) {
				}
				
				// bitmap de las sombras
				try {
					// crea las imagenes de la sombra de los jugadores
					shadowPlayerImage = Image.createImage("/shadow_player.png");
				} catch (Exception error) {
					System.out.println("No se encuentran las sombras de los jugadores.");
				}

				// fondos
				try {
					// header del mercador
					headerImage = Image.createImage("/header.png");
					rightSkyImage = Image.createImage("/sk_right.png");
					leftSkyImage = Image.createImage("/sk_left.png");
					// imagen de los altavoces
					speakerImage = Image.createImage("/speaker.png");
				} catch (Exception error) {
					error.printStackTrace();
				}	
				break;
			default:
				break;
		}
		// Called after every screen type, including unknown ones and loads that failed.
		GameState.onImagesLoaded();
	}

	/**
	 * Every call advances the shared angle, so each stripe and each triangle vertex moves it
	 * further within the same frame. The step is 5 * (delta / 10) / 10 in integer math: 40 ms
	 * gives 2 degrees, and any delta below 20 ms gives 0.
	 */
	private static int computeSway(int barS, int size, long delta) {
		swayAngle += 5 * (delta / 10) / 10;
		if (swayAngle > 360)
			swayAngle = 0;
		// The cosine is scaled by half the size and then shifted right by 10.
		return ((int)(Trig.cos(swayAngle) * (size >> 1))) >> 10;
	}
	
	
	/**
	 * Gets a resource's length by reading it to the end, one byte at a time, and throws the bytes
	 * away. If the resource is missing or reading fails, it returns the count reached so far,
	 * which is 0 for a missing file.
	 */
	private static int resourceLength(String path) {
		InputStream inputstream = path.getClass()
				.getResourceAsStream(path);
		int nextByte = 0;
		StringBuffer contents = new StringBuffer();
		try {
			while ((nextByte = inputstream.read()) != -1) {
				contents.append((char) nextByte);
			}
			try {
				inputstream.close();
			} catch (Exception e) {
			}
		} catch (Exception e) {
			System.out.println("Error obteniendo memoria");
		}
		return contents.length();
	}
	
	// lee del fichero /pal los desplazamientos y tamaños de cada paleta
	private static void loadPalette() {
		try {
			java.io.InputStream inputstream = MidletPBSP.ms_vDisplay.getClass().getResourceAsStream("/pal");
			// The count is read into a byte.
			paletteOffsets = new int[(paletteCount = (byte) inputstream.read()) + 1];
			paletteSizes = new int[paletteCount];
			for (int i = 0; i < paletteCount + 1; i++) {
				paletteOffsets[i] = (inputstream.read() << 24) + (inputstream.read() << 16) + (inputstream.read() << 8) + inputstream.read();
				if (i > 0) {
					// For example, offsets 100 and 872 give a 772-byte entry.
					paletteSizes[i - 1] = paletteOffsets[i] - paletteOffsets[i - 1];
				}
			}
			inputstream.close();
		} catch (Exception exception) {
		}
	}
	


	// carga la imagen del cuerpo sustituyendo su paleta PLTE por la indicada
	public static void loadBodyImage(int imageIndex, int paletteIndex) {
		// The closet uses /pal entries from 0. Both body images use the same team index shifted by
		// 12.
		if (!(imageIndex == 0)) {
			paletteIndex += 12;
		}

		try {
			int imageBufferSize = resourceLength(bodyFiles[imageIndex]);

			String imageFile = bodyFiles[imageIndex];

			InputStream imageReader = null;
			int bytesRead = 0;
			imageReader = imageFile.getClass().getResourceAsStream(imageFile);

			// One buffer is shared by all three files and reallocated only when the size changes,
			// so each call overwrites the bytes from the previous call.
			if (readBuffer == null
					|| readBuffer.length != imageBufferSize) {
				readBuffer = new byte[imageBufferSize];
			}

			try {
				for (int offset = 0; offset < imageBufferSize; offset += bytesRead) {
					bytesRead = imageReader.read(readBuffer, offset,
							imageBufferSize - offset);
				}

				imageReader.close();
				// The PLTE tag must end within the first 100 bytes of the file; otherwise nothing
				// is replaced.
				dataOffset = (findInBuffer(readBuffer, plteTag, 100));
				if (dataOffset == -1) {
					return;
				}
				packedLength = ((ringBuffer[ringIndex] & 0xFF) << 8)
						+ (ringBuffer[(ringIndex + 1) % ringBuffer.length] & 0xFF);
			} catch (Exception error) {
				error.printStackTrace();
				return;
			}
			// A /pal entry holds the palette data plus 4 more bytes. It must therefore be exactly
			// 4 bytes longer than the PLTE data, so that the overwrite ends on the chunk's CRC.
			if (paletteSizes[paletteIndex]- 4 != packedLength)
				return;
			try {
				imageReader = imageFile.getClass()
						.getResourceAsStream("/pal");
				// The offsets count from the start of /pal, header included.
				imageReader.skip(paletteOffsets[paletteIndex]);			
				// Writes the palette and the 4 bytes that follow it, starting at the first PLTE
				// data byte. The chunk's length and type bytes are left untouched.
				bytesRead = imageReader.read(readBuffer, dataOffset,
						paletteSizes[paletteIndex]);
				
				try {
					switch (imageIndex) {
					case 0:
						// The whole patched buffer is decoded, not just the palette region.
						closetImage = Image.createImage(readBuffer, 0, imageBufferSize);
						break;

					case 1:
						homeBodyImage = Image.createImage(readBuffer, 0, imageBufferSize);
						break;

					case 2:
						awayBodyImage = Image.createImage(readBuffer, 0, imageBufferSize);
						break;

					default:
						break;
					}
				
					System.gc();
					
				} catch (Exception e) {
				}
			} catch (Exception e) {
			}
			
			try{
				imageReader.close();
			}catch(Exception e){}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error cargando imagnes " + e.toString());
		}
	}
	
	
	// busca la etiqueta en los primeros bytes y devuelve la posicion siguiente o -1
	private static int findInBuffer(byte data[], byte tag[], int limit) {
		// Cleared so that, when the tag ends within the first six bytes, the two length bytes read
		// afterwards are zero rather than left over from an earlier search.
		for (int j = 0; j < ringBuffer.length; j++) {
			ringBuffer[j] = 0;
		}

		ringIndex = 0;
		int nextPosition = -1;
		int j;
		// The loop exits right after a match without moving ringIndex. The caller relies on
		// ringIndex still pointing at the first length byte.
		for (j = 0; nextPosition == -1 && j < limit; j++) {
			ringBuffer[ringIndex] = data[j];
			// After this step ringIndex points at the oldest byte. Slots ringIndex+2 to +5 hold
			// the four newest bytes, and ringIndex and +1 hold the two bytes before them.
			ringIndex = (byte) ((ringIndex + 1) % ringBuffer.length);
			int k = 0;
			for (; k < plteTag.length
					&& ringBuffer[(ringIndex + 2 + k) % ringBuffer.length] == tag[k]; k++) {
			}
			if (k == plteTag.length) {
				// j + 1 is the first byte after the tag, which is the start of the chunk data.
				nextPosition = j + 1;
			}
		}

		return nextPosition;
	}
	
	
	// metodo auxiliar para cargar las imagens de las banderas
	private static Image loadFlagImage(byte team){
		
		// imagens de las banderas
		Image image = null;
		
		try {
			// Teams outside 0 to 11 return null, and so does a failed load.
			switch (team) {
	
				case 0:
					// carga la bandera pequeña 
					image = Image.createImage("/spain_small.png");
					break;
	
				case 1:
					// carga la bandera pequeña 
					image = Image.createImage("/england_small.png");
					break;
	
				case 2:
					// carga la bandera pequeña 
					image = Image.createImage("/argentina_small.png");
					break;
	
				case 3:
					// carga la bandera pequeña 
					image = Image.createImage("/france_small.png");
					break;
	
				case 4:
					// carga la bandera pequeña 
					image = Image.createImage("/mexico_small.png");
					break;

				case 5:
					// carga la bandera pequeña 
					image = Image.createImage("/japan_small.png");
					break;					
					
				case 6:
					// carga la bandera pequeña 
					image = Image.createImage("/italy_small.png");
					break;

				case 7:
					// carga la bandera pequeña 
					image = Image.createImage("/cameroon_small.png");
					break;

				case 8:
					// carga la bandera pequeña 
					image = Image.createImage("/indonesia_small.png");
					break;

				case 9:
					// carga la bandera pequeña 
					image = Image.createImage("/germany_small.png");
					break;

				case 10:
					// carga la bandera pequeña 
					image = Image.createImage("/brazil_small.png");
					break;

				case 11:
					// carga la bandera pequeña 
					image = Image.createImage("/portugal_small.png");
					break;

				default:
					break;
			} 
		} catch (Exception error) {
			System.out.println("Error cargando las banderas de la partida");
		}	
		return image;
	}
	
	
	
	/**
	 * A colorType of 1 returns the main colour; any other value returns the secondary colour. An
	 * unknown team gets black for both.
	 */
	private static int teamColor(int team, int colorType) {
		
		int mainColor = 0x000000;
		int secondaryColor = 0x000000;
				
		switch (team) {
			
			case 0:
				mainColor = 0xFF0000;
				secondaryColor = 0x5A7DFF;
				break;

			case 1:
				mainColor = 0xFFFFFF;
				secondaryColor = 0xFFFFFF;
				break;

			case 2:
				mainColor = 0xFFFFFF;
				secondaryColor = 0x8EA6FF;
				break;

			case 3:
				mainColor = 0x0036FF;
				secondaryColor = 0xFFFFFF;
				break;

			case 4:
				mainColor = 0x00C90E;
				secondaryColor = 0xFFFFFF;
				break;
			
			case 5:
				mainColor = 0x0024FF;
				secondaryColor = 0xFFFFFF;
				break;

			case 6:
				mainColor = 0x0022F1;
				secondaryColor = 0x0022F1;
				break;
				
			case 7:
				mainColor = 0x18DA18;
				secondaryColor = 0xFF0000;
				break;
				
			case 8:
				mainColor = 0xFF0000;
				secondaryColor = 0xFFFFFF;
				break;

			case 9:
				mainColor = 0xFFFFFF;
				secondaryColor = 0x000000;
				break;

			case 10:
				mainColor = 0xFFF600;
				secondaryColor = 0x08D80D;
				break;

			case 11:
				mainColor = 0xC90000;
				secondaryColor = 0x1ABB00;
				break;

			default:
				break;
		} 
		
		// if is the base image
		if (colorType == 1) {
			// main color of the shirt
			return mainColor;
			
		} else {
			// secondary color of the shirt
			return secondaryColor;
		}
	}
	
	
	/**
	 * Falling stripe animation that uses a fixed pool of 50 slots. Each even slot sways one way
	 * and each odd slot the other.
	 */
	public static void paintStripes(Graphics g) {
		
		// A zero size means the animation has not started yet, so it defaults to 11.
		if (stripeSize == 0) {
			stripeSize = 11;
		}
		// Accumulates frame time. Once it passes 80 ms, two slots are launched together and the
		// timer restarts at 0.
		elapsedTime += GameState.frameDelta;
		// cada 80 ms se lanzan dos estandartes nuevos
		if (elapsedTime > 80) {
			elapsedTime = 0;
			stripeIndex++;
			// Wrapping after 48 keeps the second slot of a pair, stripeIndex + 1, within the
			// 50-slot arrays.
			if (stripeIndex > (48)) {
				stripeIndex = 0;
			}
			colorIndex++;
			if (colorIndex > 2) {
				colorIndex = 0;
			}
			stripeVisible[stripeIndex] = true;
			stripeY[stripeIndex] = 0;
			stripePosition[stripeIndex] = 0;
			// With a size of 11 the x range is 44 to 316.
			stripeX[stripeIndex] = GameState.randomBetween(stripeSize << 2, (360 - (stripeSize << 2)));
			// The colour index advances before each slot, so the two slots of a pair always get
			// different colours from the three.
			stripeColor[stripeIndex] = stripeColors[colorIndex];
			colorIndex++;

			if (colorIndex > 2) {
				colorIndex = 0;
			}
			stripeVisible[stripeIndex + 1] = true;
			stripeY[stripeIndex + 1] = 0;
			stripePosition[stripeIndex + 1] = 0;
			stripeX[stripeIndex + 1] = GameState.randomBetween(stripeSize << 2, 360 - (stripeSize << 2));
			stripeColor[stripeIndex + 1] = stripeColors[colorIndex];
			stripeIndex++;
		}
		
		for (int i = 0; i < (48) + 2; i++) {
			// This inner loop runs only once, with k equal to i.
			for (int k = i; k < i + 1; k++) {
				g.setColor(stripeColor[k]);
				if (k % 2 == 0) {
					stripeX[k] += computeSway(5, stripeSize, GameState.frameDelta);
				} else {
					stripeX[k] -= computeSway(5, stripeSize, GameState.frameDelta);
				}
				if (stripeVisible[k]) {
					// pinta el triangulo
					g.fillTriangle(stripeX[k] + computeSway(5, stripeSize, GameState.frameDelta), stripeY[k] + stripeSize,
							stripeX[k], stripeY[k] - stripeSize, stripeX[k] - computeSway(5, stripeSize, GameState.frameDelta), stripeY[k]);
				}
				// A stripe is hidden once y reaches 651, that is 640 plus the size. Hidden slots
				// still sway until they are reused.
				if (stripeY[k] < 640 + stripeSize) {
					// Frames of 200 ms or more do not move the stripes, which avoids a large jump
					// after a stall.
					if (GameState.frameDelta < 200) {
						stripePosition[k] += (320 * GameState.frameDelta);
					}
					// 320/1024 px per ms, so a 40 ms frame adds 12800, which is about 12.5 px.
					stripeY[k] = stripePosition[k] >> 10;
				} else {
					stripeVisible[k] = false;
				}
			}
		}
				
	}
	
	/**
	 * Clears every slot and the timer. stripeIndex and colorIndex keep their values, so the next
	 * launch continues from the previous slot and colour.
	 */
	public static void resetStripes() {
		// reset the stripe position
		for (int i = 0; i < 50; i++) {
			stripeX[i] = 0;
			stripeY[i] = 0;
			stripePosition[i] = 0;
			stripeVisible[i] = false;
			elapsedTime = 0;
		}
	}
}
