/*
 * A serializable message made of an integer type code from MsgDict, a string array payload, and an
 * id that stays -1 until SetId is called. print writes the id, the type's constant name and each
 * string, each in square brackets.
 */
package renteno.baseapp.net;

import java.io.Serializable;
import java.lang.reflect.Field;

public class Msg implements Serializable{
	
	private int mId=-1;
	private int mType;
	private String[] mValue;
	
	public Msg(int type, String[] value){
		mType = type;
		mValue = value;
	}
	
	public void SetId(int id){
		mId = id;
	}
	
	public int GetId(){
		return mId;
	}
	
	public int GetType(){
		return mType;
	}
	
	/**
	 * A null payload gives null for any index. A negative index still throws, from the array
	 * access itself.
	 */
	public String GetMsgStringAt(int index){
		if(mValue==null) return null;
		if(index>=mValue.length){
			throw new ArrayIndexOutOfBoundsException();
		}
		return mValue[index];
	}
	
	public int GetLength(){
		return mValue==null?0:mValue.length;
	}
	
	
	public String[] GetMsgStrings(){
		return mValue;
	}
	
	/**
	 * Example: id 7, type 0x1025 and payload {"a","b"} give [7][C_JOIN_GAME_ROOM][a][b]. A type
	 * with no matching field prints as a decimal number.
	 */
	public String print(){
		StringBuilder sb = new StringBuilder();
		
		if(mValue!=null){
			for(int i=0; i<mValue.length; i++){
				sb.append("["+mValue[i]+"]");
			}
		}
		
		// look up the constant name of the message type in MsgDict
		for(int i=0;i<fields.length;i++){
			try {
				if(fields[i].getInt(null)==mType){
					return "["+mId+"]["+fields[i].getName()+"]"+sb.toString();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return "["+mId+"]["+mType+"]"+sb.toString();
	}

	static Field[] fields = MsgDict.class.getFields();
	private static final long serialVersionUID = 5613479157093778494L;
}
