/*
 * Downloads HTTP resources in one of four ways, chosen by how the object is built and flagged: a
 * queue of URL and destination-file pairs, handled one at a time by child instances; a single file
 * written to a destination path by an AsyncTask; a whole response read into a memory buffer; or
 * only the Last-Modified time. Callers start the thread, then poll IsRunning, GetResult and
 * GetProgress, which read the bRunning, rslt and byte-count fields that the transfer code writes.
 * When a queue or file task succeeds, msgHandler, if set, gets message msg2Send with msgParam and
 * the destination name or names under the key DstFilename.
 */
package com.garretro.phorcontrol;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Queue;

public class InternetDownload extends Thread
{
	private String dlUrl;
	/**
	 * run consumes both queues with poll and pairs them by position, so the nth URL is saved to
	 * the nth file name.
	 */
	private Queue<String> queueUrl;
	private Queue<String> queueDfn;
	private String dst;
	private long    lastModifiedTime;
	private byte[] 	dlBuffer=null;
    private int     rslt=-1;
    /**
     * Starts true at construction, so IsRunning reports true even before start; each transfer path
     * clears it when done, and the queue loop polls it from another thread.
     */
    private volatile boolean bRunning=true;
    private boolean bMustCancel=false;
    private boolean bOnlyDate=false;
    public MainHandler msgHandler = null;
    public int msg2Send;
    public int msgParam;
    
	ProgressDialog progressDialog = null;
	private DownloadFileTask downloadFileTask=null;
    
    private int gesamt, erledigt;
    /**
     * In a queue child these are copied from the parent, so the child's progress is placed inside
     * the whole batch.
     */
    int numFilesToLoad = 0;
    int numFilesLoaded = 0;
    boolean bIsPartOfQueue = false;
    
     
    // Konstruktor
    InternetDownload(String url)
    {
    	this.dlUrl=url;
    	this.dst=null;
    	this.bMustCancel=false;
    	lastModifiedTime=0;
    }
    
    InternetDownload(String url, String strFnDst)
    {
    	this.dlUrl=url;
    	this.dst=strFnDst;
    	this.bMustCancel=false;
    	lastModifiedTime=0;
    }
    
    /**
     * The queues should hold the same number of entries, since run polls one of each per step;
     * numFilesToLoad is fixed here at the URL queue's size.
     */
    InternetDownload(Queue<String>url, Queue<String>dfn, ProgressDialog dlg)
    {
    	queueUrl = url;
    	queueDfn = dfn;
    	this.numFilesToLoad = queueUrl.size();
    	this.numFilesLoaded = 0;
    	bMustCancel = false;
    	lastModifiedTime = 0;
    	progressDialog = dlg;
    }
    
    /**
     * Blocks the caller, polling every 100 ms, while a date-only helper instance reads the header.
     * The helper's value is returned but not stored here, so while this field stays 0 each call
     * makes a new request.
     */
    public long getLastModified()
    {
    	if(lastModifiedTime==0)
    	{
    		InternetDownload dl=new InternetDownload(dlUrl);
    	    dl.bOnlyDate=true;
    	    dl.start();
    	    while(dl.isAlive())
    	    	try { Thread.sleep(100); } catch (InterruptedException e) { }
    	    return dl.lastModifiedTime;
    	}
    	else
    	{
    		return lastModifiedTime;
    	}
    }
    
    public byte[] GetBuffer() { return dlBuffer; }
    
    public boolean IsRunning() { return bRunning; }
    
    public int GetResult() { return rslt; }
    
    /**
     * Combines finished files with the current file's fraction. Example: 4 files, 1 done and 500
     * of 1000 bytes of the next gives 1/4 + 0.5/4 = 0.375, so getProgressPercent returns 37; with
     * an unknown length (gesamt -1) the current file counts as 0.
     */
    public float GetProgress() 
    { 
    	float part = gesamt > 0 ? (float)erledigt / (float)gesamt : 0f;
    	if(numFilesToLoad > 1)
    		return ((float)numFilesLoaded / (float)numFilesToLoad) + (part / (float)numFilesToLoad);
    	else
    		return part; 
    }
    public int getProgressPercent() { return (int)(100.0f * GetProgress()); }

    private static void closeQuietly(Closeable s)
    {
    	if(s != null)
    		try { s.close(); } catch (IOException e) { }
    }

    /**
     * Cancels an active file task with interruption and sets the flag that the read loops and the
     * queue wait loop check; for a queue, run then cancels the running child.
     */
    public void cancel()
    {
    	if(downloadFileTask!=null)
    	{
    		downloadFileTask.cancel(true);
    		downloadFileTask=null;
    	}
    	bMustCancel=true;
    }
    
    public void run()
    {
    	if(queueUrl != null)
    	{
    		String[] strFilenames = new String[numFilesToLoad];
    		while(!queueUrl.isEmpty())
    		{
    			strFilenames[numFilesLoaded] = queueDfn.poll();

    			InternetDownload dl = new InternetDownload(queueUrl.poll(), strFilenames[numFilesLoaded]);
    			dl.bIsPartOfQueue = true;
    			dl.progressDialog = progressDialog;
    			dl.numFilesToLoad = numFilesToLoad;
    			dl.numFilesLoaded = numFilesLoaded;
    			dl.start();
    			// Polls the child's flag instead of joining it, because a file child's thread ends
    			// as soon as its AsyncTask is launched, while its bRunning stays true until the
    			// task finishes.
    			while(dl.bRunning && !bMustCancel)
    				try { Thread.sleep(100); } catch (InterruptedException e) { }

    			if(bMustCancel)
				{
					dl.cancel();
					return;
				}
    			// A file that failed is not listed in the completion message.
    			if(dl.GetResult() != 0)
    				strFilenames[numFilesLoaded] = null;
    			numFilesLoaded++;
    			// Example: with 3 files and 2 done, integer arithmetic gives 2 * 100 / 3 = 66.
    			if(progressDialog!=null)
    				progressDialog.setProgress(numFilesLoaded * 100 / numFilesToLoad);
    		}
    		if(msgHandler != null)
    		{
    			Message msg = msgHandler.obtainMessage(msg2Send, msgParam, 0);
            	Bundle bundle = new Bundle();
            	String bundleString = "";
            	// Joins the remaining names, each followed by '*': for files a and b where b
            	// failed the string is a*, and an all-failed batch sends an empty string.
            	for(int i=0; i < strFilenames.length; i++)
            	{
            		if(strFilenames[i] != null)
            			bundleString += strFilenames[i] + '*';
            	}
            	bundle.putString("DstFilename", bundleString);
            	msg.setData(bundle);
            	msg.sendToTarget();
    		}
    		if(progressDialog != null)
    		{
    			progressDialog.dismiss();
    			progressDialog = null;
    		}
    	}
    	else if(dst!=null)
        {
        	// run returns right after launching the task, so completion is signalled by bRunning
        	// and rslt, not by this thread ending.
        	downloadFileTask=new DownloadFileTask();
        	downloadFileTask.execute(this.dlUrl);
        }
        else
        {
        	HttpURLConnection c=null;
            try
            {
                URL url = new URL(this.dlUrl);
                c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(false);
                c.connect();
                lastModifiedTime=c.getLastModified();
                
                if(bOnlyDate)
                {
                    rslt=0;
                }
                else if(dst!=null)
                {
    	            InputStream is = c.getInputStream();
    	            File f=new File(dst);
    	            if(f.exists())
    	            	f.delete();
    	            FileOutputStream outs=new FileOutputStream(f,false);
    	            gesamt=c.getContentLength();
    	            erledigt=0;
    	            int zuLesen=gesamt;
    	            int bufferSize=1024;
    	            if(zuLesen<bufferSize)
    	            	bufferSize=zuLesen;
    	            dlBuffer=new byte[bufferSize];
    	            while(true)
    	            {
    	            	int jetzt=is.read(dlBuffer);
    	            	if(jetzt==-1||bMustCancel==true)
    	            		break;
    	            	outs.write(dlBuffer, 0, jetzt);
    	            	erledigt+=jetzt;
    	            	zuLesen-=jetzt;
    	            }
    	            is.close();
    	            outs.close();
    	            f.setLastModified(lastModifiedTime);
    	            rslt=0;
                }
                else
                {
    	            // Reads the whole body into memory; the stream starts at Content-Length, or
    	            // 1024 bytes when the length is unknown or zero, and grows as needed.
    	            InputStream is = c.getInputStream();
    	            int len=c.getContentLength();
    	            ByteArrayOutputStream bos=new ByteArrayOutputStream(len>0 ? len : 1024);
    	            byte[] tmp=new byte[4096];
    	            int n;
    	            while((n=is.read(tmp))!=-1)
    	            	bos.write(tmp, 0, n);
    	            dlBuffer=bos.toByteArray();
    	            is.close();
    	            rslt=0;
                }
            }
            catch(IOException e)
            {
                bRunning=false;
                return;
            }
            finally
            {
                if (c != null)
                    c.disconnect();
            }
            bRunning=false;
            // In the memory and date-only paths gesamt and erledigt are both still 0, so rslt
            // stays 0 here.
            if(gesamt==erledigt)
            	rslt=0;
        }
    }
	
    // Use AsyncTask if you need to keep the UI responsive.
    // It takes care of finding the right threads to use.
    private class DownloadFileTask extends AsyncTask<String, Integer, Boolean>
    {
    	protected Boolean doInBackground(String... params)
    	{
    		HttpURLConnection c=null;
    		InputStream is=null;
    		FileOutputStream outs=null;

    		try
    		{
    			URL url = new URL(InternetDownload.this.dlUrl);
    			c = (HttpURLConnection) url.openConnection();
    			c.setRequestMethod("GET");
    			c.setDoOutput(false);
    			c.connect();
    			lastModifiedTime=c.getLastModified();
                
    			if(!bOnlyDate)
    			{
    				is = c.getInputStream();
    				File f=new File(dst);
    				if(f.exists())
    					f.delete();
    				outs=new FileOutputStream(f,false);
    				gesamt=c.getContentLength();
    				erledigt=0;
    				int lastProgress = -1;
    				int zuLesen=gesamt;
    				// Example: a 1500-byte body gets a 1500-byte buffer, while a larger or
    				// unknown-length body uses 4096.
    				int bufferSize=1024*4;
    				// content length may be unknown (-1) or zero
    				if(zuLesen>0 && zuLesen<bufferSize)
    					bufferSize=zuLesen;
    				dlBuffer=new byte[bufferSize];
                    while(true)
                    {
                    	int jetzt=is.read(dlBuffer);
                    	if(jetzt==-1 || bMustCancel==true || isCancelled())
                    		break;
                    	outs.write(dlBuffer, 0, jetzt);
                    	erledigt+=jetzt;
	               	 	// Publishes only when the whole percent changes, so the dialog is updated
	               	 	// once per percentage step rather than once per read.
	               	 	int progress = getProgressPercent();
	                   	if(progress != lastProgress)
	               			publishProgress(progress);
	               		lastProgress = progress;
                    	zuLesen-=jetzt;
                    }
    				is.close();
    				outs.close();
    				f.setLastModified(lastModifiedTime);
    			}
    			c.disconnect();
    		}
    		catch(IOException e)
    		{
    			bRunning=false;
    			return false;
    		}
    		finally
    		{
    			closeQuietly(is);
    			closeQuietly(outs);
    			if (c != null)
    				c.disconnect();
    		}
    		
    		// rslt is set before bRunning, so a queue that sees the transfer end reads its result.
    		if(gesamt==erledigt || (gesamt<0 && !bMustCancel && !isCancelled()))
    			rslt=0;
    		bRunning=false;
    		
    		return true;
    	}
    	
    	protected void onProgressUpdate(Integer... progress)
    	{
    		if(progressDialog!=null)
               	progressDialog.setProgress(progress[0]);
    	}

    	/**
    	 * Runs on the UI thread only when doInBackground returns normally; a cancelled task gets
    	 * onCancelled instead, so it neither dismisses the dialog nor sends a message here.
    	 */
    	protected void onPostExecute(Boolean result)
    	{
    		bRunning = false;
    		if(progressDialog != null && bIsPartOfQueue == false)
    		{
    			progressDialog.dismiss();
    			progressDialog = null;
    		}
    		// A failed or incomplete download sends no completion message.
    		if(msgHandler != null && rslt == 0)
    		{
    			Message msg = msgHandler.obtainMessage(msg2Send, msgParam, 0);
            	Bundle bundle = new Bundle();
            	bundle.putString("DstFilename", dst);
            	msg.setData(bundle);
            	msg.sendToTarget();
    		}
    	}
    }
}
