/*
 * Keeps a TCP connection to a given IP on port 1755 and exchanges strings with the length-prefixed
 * UTF framing of DataOutputStream and DataInputStream. connect starts a Connecting thread that
 * opens the socket and then starts a Connected thread. That thread creates the streams and passes
 * each received string to myActivity.call until the socket closes or a read fails. send runs on
 * the caller's thread and uses the output stream that the Connected thread created.
 */
package com.garretro.phorcontrol;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.Queue;

public class WLANServ {
  public static final int MESSAGE_RECEIVED_STRING = 12843001;
  MainActivity myActivity = null;
  Connecting connecting = null;
  Connected connected = null;
  String ip;
  Socket socket = null;
  DataOutputStream DOS ; 
  DataInputStream DIS;

  public Queue<String> mRecStr = new LinkedList<String>();
  
  
  public boolean bShouldRun = false;
  
  WLANServ(){}
  
  /**
   * verbindet zum Server
   *
   * @param IP
   * @return true, wenn der Aufruf Erfolgreich, false wenn der Aufruf nicht Erfolgreich
   **/
  boolean connect(String IP){
	  // Returns true at once; until the streams exist, send returns false.
	  bShouldRun = true;
	  ip=IP;
	  connecting = new Connecting();
	  connecting.start();
	  return true;
  }

  /**
   * sendet einen Befehl
   *
   * @param sCommand
   *          der Befehl als String
   * @return true, wenn der Aufruf Erfolgreich, false wenn der Aufruf nicht
   *         Erfolgreich
   * */
  boolean send(String sCommand){
	  // Does not try to write while the output stream has not been created or the socket is
	  // closed.
	  if((DOS != null) && (socket!= null) && socket.isBound() && !socket.isClosed())
	  {	  
		  try {
			// writeUTF sends a two-byte length before the modified UTF-8 bytes, so the peer must
			// read that framing; "\r\n" is part of the payload.
			DOS.writeUTF(sCommand+"\r\n");
			return true;
		} catch (IOException e) {
			return false;
		}
	  }
	  return false;
  }
  
  /**
   * Verzögerungsfunktion
   *
   * @param iMs
   * @return true, wenn der Aufruf Erfolgreich, false wenn der Aufruf nicht
   *         Erfolgreich
   * */
  boolean delay(int iMs){
	    // An interrupt is swallowed, and the result is always true.
	    try {
		    Thread.sleep(iMs);
		  } catch (InterruptedException e) {
		    e.printStackTrace();
		  }
		  return true;
  }
  

	class Connected extends Thread {

		@Override
		public void run() 
		{
			  try {
				  if(DOS == null)
					  DOS = new DataOutputStream(socket.getOutputStream()); 
				  if(DIS == null)
					  DIS = new DataInputStream(socket.getInputStream());
			  } catch (IOException e1) {
				e1.printStackTrace();
				return;
			  }
				
				while(true){
					String rec= new String();
					try {
						// available() is polled every 100 ms. The inner break only leaves this
						// wait, so the check that follows ends the receive loop.
						while(DIS.available() == 0)
						{
							delay(100);
							if(!(socket.isBound()) || (socket.isClosed()))
							{
								break;
							}
						}
					} catch (IOException e) {
						break;
					}
					//receive bytes
					
					if(!(socket.isBound()) || (socket.isClosed()))
					{
						break;
					}
					try {
						rec = DIS.readUTF();
					} catch (IOException e) {
						Log.e("DIS.readUTF()", "IOEX");
						break;
					} 
					Log.e("DIS.readUTF()",rec);
	
					
					// myActivity must be set before connect, because this thread calls it for
					// every received string.
					myActivity.call(MESSAGE_RECEIVED_STRING, "STRING_RECEIVED", rec);

				}
				try {
					socket.close();
				} catch (IOException e) {
					Log.e("socket.close();", "IOEX");
				}

		}
	    
	  }
  
	class Connecting extends Thread {
		
	    @Override
	    public void run()
	    {
	  		try {
	  			
	  			// A socket from an earlier call is reused. Failures are only printed, and no
	  			// Connected thread starts.
	  			if(socket == null)
	  				socket = new Socket(ip,1755);
	  		} catch (UnknownHostException e) {
	  			e.printStackTrace();
	  			return;
	  		} catch (IOException e) {
	  			e.printStackTrace();
	  			return;
	  		}
	        Log.i("WLAN", "Connected");
	        connected = new Connected();
	        connected.start();
	    }
	}
}
