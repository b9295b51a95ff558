/*
 * Integer message type codes shared by client and server. A Msg carries one of them as its type,
 * and Msg.print maps it back to a constant name by reflecting over this class's public fields.
 * Names beginning C_ and S_ usually come in pairs, but the reply code is not a fixed offset from
 * the request, so each pair must be looked up rather than computed. Every public field must stay a
 * static int with a distinct value, because print stops at the first field whose value matches,
 * and a non-int public field would make getInt throw inside that loop.
 */
package renteno.baseapp.net;

/**
 * The Dictionary of Message ,for client and server
 */
public class MsgDict {
	
	//msg

	public final static int S_START_GAME             = 0x1000;
	/**
	 * This is one above C_END_MATCH (0x1006), the plus-one pairing used by most room and match
	 * codes.
	 */
	public final static int S_END_MATCH              = 0x1007;

    /**
     * No C_ constant holds 0x1010 or 0x1012, so this reply has no request partner here.
     */
    public final static int S_DATA_CHANGE_ON_END_MATCH = 0x1011;

	/**
	 * Pairs with C_WAIT_FOR_END (0x100A), again one higher.
	 */
	public final static int S_WAIT_FOR_END           = 0x100B;

	/**
	 * C_LEAVE_GAME_ROOM is 0x1001 and C_LEAVE_CHAT_ROOM is 0x1003, so the 0x1001 to 0x1004 block
	 * alternates request and reply for game rooms and chat rooms.
	 */
	public final static int S_LEAVE_GAME_ROOM        = 0x1002;


	/**
	 * Move codes break the plus-one pattern: C_MOVE is 0x2002 and this reply is 0x2004, two
	 * higher.
	 */
	public final static int S_MOVE                   = 0x2004;

	/**
	 * C_NEXT is 0x2009, so here the S_ code is lower than the C_ code. Code that derived one from
	 * the other by adding would get this pair wrong.
	 */
	public final static int S_NEXT                   = 0x2005;
    /**
     * The matching reply, S_SIGN_UP, is 0x2012, two above this request.
     */
    public final static int C_SIGN_UP                = 0x2010;    //sign up
    public final static int S_SIGN_UP                = 0x2012;    //sign up

	/**
	 * This is three above C_REQUEST_QUICK_GAME (0x0C00). C_REQUEST_ADV_GAME (0x0D00) and
	 * C_REQUEST_REMATCH (0x0E00) have no S_ code in this class.
	 */
	public final static int S_REQUEST_QUICK_GAME     = 0x0C03;

	/**
	 * Authentication has one request, C_AUTHENTICATION_USER_INFO (0x0600), and two possible
	 * replies: this code and S_AUTHENTICATION_PASSED (0x0700).
	 */
	public final static int S_AUTHENTICATION_FAILED  = 0x0400;
	
	public final static int S_AUTHENTICATION_PASSED  = 0x0700;
	
	/**
	 * Connection codes sit on whole 0x100 steps: 0x0100 and 0x0500 on the C_ side, 0x0200 and
	 * 0x0300 on the S_ side. None of them pairs by adding one.
	 */
	public final static int S_CONNECT_TO_CLIENT      = 0x0200;
	
	public final static int S_DISCONNECT_FROM_CLIENT = 0x0300;
	

    /**
     * Room creation and joining fill 0x1020 to 0x102A, each S_ code one above its C_ code. For
     * example, C_JOIN_GAME_ROOM is 0x1025 and this is 0x1026.
     */
    public final static int S_JOIN_GAME_ROOM = 0x1026;

    public final static int S_CREATE_GAME_ROOM = 0x1021;

    public final static int S_CREATE_CHAT_ROOM = 0x1024;

    public final static int S_JOIN_CHAT_ROOM = 0x1028;

    public final static int S_AUTO_JOIN_GAME_ROOM = 0x102A;

    public final static int S_LEAVE_CHAT_ROOM = 0x1004;

    /**
     * No C_ constant holds 0x1161, so this push has no request partner.
     */
    public final static int S_PUSH_MAIL                = 0x1162;
    /**
     * Friend, blacklist and mail replies are each one above their request, for example
     * C_ADD_FRIEND 0x1153 to 0x1154 and C_GET_MAILS 0x1159 to 0x115A. The two sides interleave
     * across 0x114C to 0x1160.
     */
    public final static int S_ADD_FRIEND              = 0x1154;
    public final static int S_REMOVE_FRIEND           = 0x1151;
    public final static int S_UPDATE_FRIEND_LIST      = 0x114D;
    public final static int S_ADD_BLACKLIST           = 0x1158;
    public final static int S_REMOVE_BLACKLIST        = 0x1156;
    public final static int S_UPDATE_BLACK_LIST       = 0x114F;
    public final static int S_ADD_MAIL           	  = 0x115E;
    public final static int S_REMOVE_MAIL        	  = 0x1160;
    public final static int S_GET_MAILS           	  = 0x115A;
    public final static int S_GET_MAIL_CONTENT        = 0x115C;
    public final static int S_REMOVE_ALL_MAIL         = 0x11B3;
    /**
     * The 0x11AE to 0x11B7 block alternates C_ and S_ the same way, for example
     * C_INCORRECT_SEND_ID 0x11B0 and this 0x11B1.
     */
    public final static int S_INCORRECT_SEND_ID       = 0x11B1;
    public final static int S_LAST_CORRECT_SEND_ID    = 0x11AF;
    public final static int S_GET_UNREAD_MAIL_HEAD    = 0x11B5;
    public final static int S_GET_ALL_MAIL_HEAD       = 0x11B7;
    /**
     * These keep the plus-one pairing with C_CHANGE_EMAIL 0x3018, C_USE_ITEM 0x1185 and
     * C_USE_ITEM_CONFIRM 0x11BC.
     */
    public final static int S_CHANGE_EMAIL            = 0x3019;
    public final static int S_USE_ITEM                = 0x1186;
    public final static int S_USE_ITEM_CONFIRM        = 0x11BD;


	/** the list of msg **/
   public final static int C_UPDATE_GAME_LIST  = 0x0F00;

   /**
    * This is three above C_UPDATE_GAME_LIST (0x0F00), like the quick-game pair.
    */
   public final static int S_UPDATE_GAME_LIST  = 0x0F03;
   
   public final static int C_REQUEST_ADV_GAME  = 0x0D00;
    
   public final static int C_REQUEST_QUICK_GAME= 0x0C00;
   
   public final static int C_REQUEST_REMATCH   = 0x0E00;

   /**
    * The draw request and reply are adjacent at 0x1145 and 0x1146.
    */
   public final static int C_REQUEST_DRAW      = 0x1145;

   public final static int S_REQUEST_DRAW      = 0x1146;
   
   public final static int C_MOVE              = 0x2002;
   
   public final static int C_NEXT              = 0x2009;
   
   public final static int C_END_MATCH         = 0x1006;
   
   public final static int C_WAIT_FOR_END         = 0x100A;

   public final static int C_LEAVE_GAME_ROOM  = 0x1001;

   public final static int C_CREATE_GAME_ROOM = 0x1020;

   public final static int C_CREATE_CHAT_ROOM = 0x1023;

   public final static int C_JOIN_GAME_ROOM = 0x1025;
   
   public final static int C_JOIN_CHAT_ROOM = 0x1027;

   public final static int C_AUTO_JOIN_GAME_ROOM = 0x1029;

   public final static int C_LEAVE_CHAT_ROOM = 0x1003;

   /**
    * The invitation reply is three higher, 0x1120 to 0x1123, not one.
    */
   public final static int C_ROOM_INVITATION             = 0x1120;
   public final static int S_ROOM_INVITATION             = 0x1123;

   public final static int C_ADD_FRIEND                  = 0x1153;
   public final static int C_REMOVE_FRIEND               = 0x1150;
   public final static int C_UPDATE_FRIEND_LIST          = 0x114C;
   /**
    * Blacklist requests sit one below their replies: 0x1157, 0x1155 and 0x114E against 0x1158,
    * 0x1156 and 0x114F.
    */
   public final static int C_ADD_BLACKLIST               = 0x1157;  //edit blacklist
   public final static int C_REMOVE_BLACKLIST            = 0x1155;  //edit blacklist
   public final static int C_UPDATE_BLACK_LIST  = 0x114E;  //edit blacklist

   public final static int C_GET_MAILS                   = 0x1159;  //manage mail
   public final static int C_GET_MAIL_CONTENT            = 0x115B;  //manage mail
   public final static int C_ADD_MAIL                    = 0x115D;  //manage mail
   public final static int C_REMOVE_MAIL                 = 0x115F;  //manage mail

   /**
    * These are the lower half of each pair in the 0x11AE to 0x11B7 block, whose replies are listed
    * with the other S_ mail codes.
    */
   public final static int C_GET_UNREAD_MAIL_HEAD        = 0x11B4;  //manage mail
   public final static int C_GET_ALL_MAIL_HEAD           = 0x11B6;
   public final static int C_REMOVE_ALL_MAIL             = 0x11B2;
   public final static int C_INCORRECT_SEND_ID           = 0x11B0;
   public final static int C_LAST_CORRECT_SEND_ID        = 0x11AE;

   /**
    * The name change request and reply are adjacent, 0x11C5 and 0x11C6.
    */
   public final static int C_CHANGE_NAME	             = 0x11C5;  //manage account
   public final static int S_CHANGE_NAME	             = 0x11C6;  //manage account

   public final static int C_AUTHENTICATION_USER_INFO   =0x0600;      //login info
 

   public final static int C_CHANGE_EMAIL                = 0x3018; //manage acc


	/**
	 * The server-info reply is two higher, 0x1101 to 0x1103.
	 */
	public final static int C_SERVER_INFO            =  0x1101; //server info
	
	public final static int S_SERVER_INFO               =  0x1103;

	/**
	 * The score and cash replies sit one below their requests, C_CHANGE_SCORE 0x1166 and
	 * C_CHANGE_CASH 0x1168.
	 */
	public final static int S_CHANGE_SCORE              = 0x1165;

	public final static int S_CHANGE_CASH              = 0x1167;

	
    /**
     * Profile and stats replies share the 0x0809 to 0x0814 block. Only the two full-profile
     * replies have requests, at 0x0808 and 0x080C.
     */
    public final static int S_UPDATE_USER_PROFILE = 0x080B; //== update user profiles:user
	
	public final static int S_UPDATE_MY_PROFILE   = 0x080F;
    
    public final static int S_UPDATE_MY_PROFILE_VALUES = 0x0811;

    public final static int S_UPDATE_MY_FULL_PROFILE  = 0x080D;

	public final static int S_UPDATE_USER_FULL_PROFILE  = 0x0809;
	
	public final static int S_UPDATE_MY_GAME_STATS  = 0x0813;

	public final static int S_UPDATE_USER_GAME_STATS  = 0x0814;

	public final static int S_VIEW_OTHER_USER_INFO  = 0x0930;
	
	
	/** msg : client request get profile **/
	public final static int C_UPDATE_USER_FULL_PROFILE = 0x0808;
	
	public final static int C_UPDATE_MY_FULL_PROFILE = 0x080C;

	/**
	 * The avatar pair is 0x0823 and 0x0824.
	 */
	public final static int C_UPDATE_USER_AVATAR = 0x0823;

	public final static int S_UPDATE_USER_AVATAR = 0x0824;


   //chat
   public final static int C_PUBLIC_CHAT = 0xA00;

   /**
    * Chat codes use 0x09F6 to 0x0B03, each reply one above its request, for example C_WHISPER_CHAT
    * 0x0B00 and S_WHISPER_CHAT 0x0B01.
    */
   public final static int C_PUBLIC_EMO = 0x9F6;

   public final static int S_PUBLIC_EMO = 0x9F7;

   public final static int C_INGAME_CHAT = 0xA04;
   
   public final static int S_INGAME_CHAT = 0xA05;

   /**
    * This is declared after the in-game pair but valued between C_PUBLIC_CHAT (0xA00) and
    * S_BROADCAST_MESSAGE (0xA02). Lookup by value does not depend on declaration order.
    */
   public final static int S_PUBLIC_CHAT = 0xA01;

   public final static int S_BROADCAST_MESSAGE = 0xA02;

   public final static int C_WHISPER_CHAT = 0xB00;

   public final static int S_WHISPER_CHAT = 0xB01;

   public final static int S_WHISPER_CHAT_INFO = 0xB03;

   /**
    * The bind pair is 0x1195 and 0x1196. C_COMMON_SOCKET_FAILED (0x1199) has no S_ partner.
    */
   public final static int C_BIND_COMMON_SOCKET =  0x1195;
   public final static int S_BIND_COMMON_SOCKET =  0x1196;

   public final static int C_COMMON_SOCKET_FAILED =  0x1199;

   /**
    * 0x50 and 0x51 are the smallest codes in this class, below every connection code at 0x0100 and
    * up.
    */
   public final static int C_CONNECTION_ERROR_INFO_SERVER = 0x50;

   public final static int C_CONNECTION_ERROR_GAME_SERVER = 0x51;

    /**
     * List queries run from 0x0910 to 0x0925 in request and reply pairs, the FOR_TEST pair
     * included.
     */
    public final static int C_GET_ONLINE_USER_LIST = 0x0910;

    public final static int S_GET_ONLINE_USER_LIST = 0x0911;

    public final static int C_GET_GAME_ROOM_LIST = 0x0920;

    public final static int S_GET_GAME_ROOM_LIST = 0x0921;

    public final static int C_GET_GAME_ROOM_LIST_FOR_TEST = 0x0922;

    public final static int S_GET_GAME_ROOM_LIST_FOR_TEST = 0x0923;

    public final static int C_GET_CHAT_ROOM_LIST = 0x0924;

    public final static int S_GET_CHAT_ROOM_LIST = 0x0925;


	
	/** msg : client disconnect with the service **/
	public final static int C_DISCONNECT_FROM_SERVER = 0x0100;
	
	/** msg : client connect to the service**/
	public final static int C_CONNECT_TO_SERVER      = 0x0500;


	/** msg : active player**/
	public final static int C_ACTIVE      = 0x1171;
	/**
	 * This is one below C_ACTIVE (0x1171).
	 */
	public final static int S_ACTIVE      = 0x1170;


	/**
	 * Neither level code has a C_ partner.
	 */
	public final static int S_CHANGE_SCORE_LEVEL      = 0x0941;

	public final static int S_CHANGE_POP_LEVEL      = 0x0940;
	
	/**
	 * Neither opponent code (0x1111, 0x1112) has a C_ partner.
	 */
	public final static int S_GET_OPPONENT_INFO  = 0x1111;

	public final static int S_GET_OPPONENT_STATS      = 0x1112;


	public final static int S_CHANGE_PASSWORD      = 0x116A;

    public final static int C_CHANGE_PASSWORD      = 0x1169;
    
    /**
     * The retrieve pair is 0x3029 and 0x302A.
     */
    public final static int C_RETRIEVE_ACCOUNT      = 0x3029;
    
    public final static int S_RETRIEVE_ACCOUNT      = 0x302A;
    
    public final static int C_USE_ITEM      = 0x1185;
    
    public final static int C_USE_ITEM_CONFIRM      = 0x11BC;
    
    /**
     * The emote pair is 0x1188 and 0x1189.
     */
    public final static int C_USE_EMO      = 0x1188;
    
    public final static int S_USE_EMO      = 0x1189;

    /**
     * The suspend pair is 0x11A8 and 0x11A9.
     */
    public final static int C_SUSPEND_PLAYER = 0x11A8;

    public final static int S_SUSPEND_PLAYER = 0x11A9;

    /**
     * Like the score and cash pairs, the poke reply (0x116D) is one below this request.
     */
    public final static int C_POKE = 0x116E;

    public static final int S_POKE = 0x116D;

    public static final int C_CHANGE_CASH = 0x1168;

    public static final int C_CHANGE_SCORE = 0x1166;

    /**
     * Ready, away and back fill 0x1030 to 0x1035, each reply one above its request.
     */
    public static final int C_SET_READY = 0x1030;

    public static final int S_SET_READY = 0x1031;


    /**
     * The popularity reply is three higher, 0x11C0 to 0x11C3.
     */
    public static final int C_CHANGE_POPULARITY = 0x11C0;

    public static final int S_CHANGE_POPULARITY = 0x11C3;

    /**
     * The mute pair is 0x11A6 and 0x11A7.
     */
    public final static int C_MUTE_PLAYER = 0x11A6;

    public final static int S_MUTE_PLAYER = 0x11A7;

    /**
     * The reward reply is two higher, 0x3074 to 0x3076.
     */
    public final static int C_CLAIM_REWARD = 0x3074;

    public final static int S_CLAIM_REWARD = 0x3076;

    /**
     * The referrer pairs are 0x3010 and 0x3011, and 0x3014 and 0x3015.
     */
    public final static int C_SET_REFERRER = 0x3010;

    public final static int S_SET_REFERRER = 0x3011;

    public final static int C_GET_USER_REFERRED_BY_ME = 0x3014;

    public final static int S_GET_USER_REFERRED_BY_ME = 0x3015;


    /**
     * This is declared before C_SET_BACK but is still one above it, 0x1035 against 0x1034.
     */
    public final static int S_SET_BACK = 0x1035;

    public final static int C_SET_BACK = 0x1034;

    public final static int C_SET_AWAY = 0x1032;

    public final static int S_SET_AWAY = 0x1033;


    /**
     * These three lie at 0x20000 to 0x20002, above every request code. S_STAY is the lowest though
     * declared second.
     */
    public final static int S_NONE = 0x20001;

    public final static int S_STAY = 0x20000;

    public final static int S_TIE = 0x20002;


    /**
     * Eight consecutive codes, 0x10000 to 0x10007, with S_AI apart at 0x11000. None has a C_
     * partner.
     */
    public final static int S_A = 0x10000;

    public final static int S_B = 0x10001;

    public final static int S_C = 0x10002;

    public final static int S_D = 0x10003;

    public final static int S_E = 0x10004;

    public final static int S_R = 0x10005;

    public final static int S_G = 0x10006;

    public final static int S_H = 0x10007;

    public final static int S_AI = 0x11000;


    /**
     * The reward timer reply is two above its request, 0x3070 to 0x3072.
     */
    public static final int C_GET_TIME_TO_REWARD = 0x3070;

    public static final int S_GET_TIME_TO_REWARD = 0x3072;

    /**
     * No S_ constant holds 0x305B, so this has no reply partner.
     */
    public static final int C_CLIENT_BET_ACTION = 0x305A;

    /**
     * The match info pair is 0x1192 and 0x1193.
     */
    public static final int C_GET_USER_MATCH_INFO = 0x1192; 

    public static final int S_GET_USER_MATCH_INFO = 0x1193;

    /**
     * The alert, console and toast codes have no C_ partners. S_TOAST_S and S_TOAST_L are adjacent
     * at 0x11AA and 0x11AB.
     */
    public final static int S_SYSTEM_ALERT= 0x1180;

    public final static int S_CONSOLE_INFO = 0x1140;

    public final static int S_TOAST_S = 0x11AA;

    public final static int S_TOAST_L = 0x11AB;

    /**
     * The link pair is 0x11A0 and 0x11A1, and the recover pair is 0x11A3 and 0x11A4.
     */
    public final static int C_LINK_ACCOUNT = 0x11A0;

    public final static int S_LINK_ACCOUNT = 0x11A1;

    public final static int C_RECOVER_ACCOUNT = 0x11A3;

    public final static int S_RECOVER_ACCOUNT = 0x11A4;
    
    //get all user ranks
    public final static int C_GET_USER_RANK             = 0x1130;
    
    /**
     * The one rank request (0x1130) has two replies, this one and S_GET_ONE_USER_RANK (0x1132).
     */
    public final static int S_GET_USER_RANK             = 0x1131;

    public final static int S_GET_ONE_USER_RANK         = 0x1132;

    /**
     * The board pair is 0x119A and 0x119B.
     */
    public final static int C_UPDATE_GAME_BOARD = 0x119A;

    public final static int S_UPDATE_GAME_BOARD = 0x119B;


    /**
     * AI_Client_ codes occupy 0x7530 to 0x7561 with gaps, and they are not in numeric order. For
     * example, Leave_Game_Room (0x7550) is declared before Make_Game_Move (0x754E).
     */
    public static final int AI_Client_Should_Sign_In = 0x7530;

    public static final int AI_Client_Should_Sign_Off = 0x7531;

    public static final int AI_Client_Should_Send_Message = 0x7532;

    public static final int AI_Client_Should_Get_Chat_Room_List = 0x7534;

    public static final int AI_Client_Should_Join_Chat_Room = 0x7536;

    public static final int AI_Client_Should_Leave_Chat_Room = 0x753A;

    public static final int AI_Client_Should_Send_Group_Chat = 0x7538;

    public static final int AI_Client_Should_Get_Leaderboard = 0x753E;

    public static final int AI_Client_Should_Leave_Game_Room = 0x7550;

    public static final int AI_Client_Should_Make_Game_Move = 0x754E;

    public static final int AI_Client_Should_Join_Game_Room = 0x7546;

    public static final int AI_Client_Should_Create_Game_Room = 0x7548;

    public static final int AI_Client_Should_Join_Or_Create_Game_Room = 0x7544;

    public static final int AI_Client_Should_Do_Something = 0x7558;

    public static final int AI_Client_Should_Surrender_Game = 0x7553;

    public static final int AI_Client_Has_SitDown = 0x755E;

    /**
     * This is one below AI_Client_Has_SitDown (0x755E).
     */
    public static final int AI_Client_Should_SitDown = 0x755D;

    public static final int AI_Client_Has_SitOut = 0x7561;

    /**
     * The sit-down pair is 0x3057 and 0x3058.
     */
    public static final int C_SIT_DOWN_GAME = 0x3057;

    public static final int S_SIT_DOWN_GAME = 0x3058;
	/**
	 * The three view codes are 0x3001, 0x3003 and 0x3004, and none has an S_ partner.
	 */
	public static final int C_UPDATE_GAME_VIEW1 = 0x3001;

    public static final int C_UPDATE_GAME_VIEW2 = 0x3003;

    public static final int C_UPDATE_GAME_VIEW3 = 0x3004;

    /**
     * The game time pair is 0x303E and 0x303F.
     */
    public static final int C_UPDATE_GAME_TIME = 0x303E;

    public static final int S_UPDATE_GAME_TIME = 0x303F;

    /**
     * Neither this nor S_NO_RESPONSE (0x3048) has a C_ partner.
     */
    public static final int S_UPDATE_GAME_DATA = 0x3052;

    public static final int S_NO_RESPONSE = 0x3048;

    /**
     * The flag pairs are 0x3020 and 0x3021, and 0x3025 and 0x3026. C_FLAG_GAME_ROOM (0x3022) has
     * no reply.
     */
    public static final int C_FLAG_AVATAR = 0x3020;

    public static final int S_FLAG_AVATAR = 0x3021;

    public static final int C_FLAG_GAME_ROOM = 0x3022;

    public static final int C_UNFLAG_AVATAR = 0x3025;

    public static final int S_UNFLAG_AVATAR = 0x3026;

    /**
     * The reward pairs are 0x302E and 0x302F, and 0x3033 and 0x3034.
     */
    public static final int C_REWARD_CASH_PLAYER = 0x302E;

    public static final int S_REWARD_CASH_PLAYER = 0x302F;

    public static final int C_REWARD_POPULARITY_PLAYER = 0x3033;

    public static final int S_REWARD_POPULARITY_PLAYER = 0x3034;

    /**
     * The search pair is 0x3045 and 0x3046.
     */
    public static final int C_SEARCH_USER = 0x3045;

    public static final int S_SEARCH_USER = 0x3046;
}
