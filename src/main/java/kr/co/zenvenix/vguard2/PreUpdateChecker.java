package kr.co.zenvenix.vguard2;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

class PreUpdateChecker extends Thread {
	private int 	result = 0; // 1 : update server connect FAIL , 2 : connect SUCCESS, -1 : no update item
	private Context context;
	private PatternUpdater updater = null;
	private int				updateResult = 0;

	public PreUpdateChecker(Context context) {
		this.result			= 0;
		this.context		= context;
		this.updateResult	= 0;
	}

	public int getResult() {
		return this.result;
	}

	public void run() {
		Socket socket = null;
		try {
			SocketAddress serverAddr = new InetSocketAddress(VGuard.hostIP, VGuard.hostPort);
			socket = new Socket();
			socket.connect(serverAddr, 2000);

			if(socket.isConnected()) {
				System.out.println("[VG PreUpdate] Try PreUpdating");
				this.updater = new PatternUpdater(this.context);
				this.updateResult = this.updater.preUpdate(this.context, VGuard.AuthKey); //Call Pattern PreUpdate

				if(this.updateResult <= 0) { //PreUpdate FAIL, -1 or 0
					System.out.println("[VG PreUpdate] Re-try PreUpdating"); //Re-Pre-Update
					this.updateResult = this.updater.preUpdate(this.context, VGuard.AuthKey);

					if(this.updateResult < 0) { //PreUpdate FAIL, -1
						this.result = 1; // UpdateServer Connect Error
					} else if(this.updateResult == 0) { // No Update Item
						this.result = -1;
					} else {
						this.result = 2; //setting the code When PreUpdate SUCCESS
					}
				} else {
					this.result = 2; //setting the code When PreUpdate SUCCESS
				}
				socket.close();
			}
		} catch (Exception e) {
			System.out.println("[VG PreUpdate] socket error");
			e.printStackTrace();
			this.result = 1; // UpdateServer Connect Error
		} finally {
			if(socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			//======================================================
			// Revision2 - Pre Engine Checking
			//======================================================
			System.out.println("[VG PreUpdate] Pre Engine Checking Revision2");
			//======================================================
		}
	}
}
