/*
 * Holds the next expected message id, which counts from 0 to MAX and then wraps to 0. previousId
 * steps back around the same ring, so from 0 it returns 999.
 */
package renteno.baseapp.net;

/**
 * 实现读取消息的ID防重
 */
public class MsgId {
	
	public final static int MAX = 999;
	private int id_;
	
	public MsgId(int id) {
		this.id_ = id;
	}
	
	public int expectedId() {
		return id_;
	}
	
	public int previousId() {
		int pre = id_ - 1;
		if(pre < 0)
			pre = MAX;
		return pre;
	}
	
	public void setId(int id) {
		this.id_ = id;
	}

    //for (id = 0, 1, ... , 999, 0, .. , 999, ...)
	public void toNextId() {
		id_++;
		if (id_ > MAX)
			id_ = 0;
	}
}
