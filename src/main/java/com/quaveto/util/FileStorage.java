package com.quaveto.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileStorage implements Serializable{

	private Context context;
	private Object loadedObject;
	private String filePath;
	private FileInputStream fileInput;
	private ObjectInputStream objectInput;
	private FileOutputStream fileOutput;
	private ObjectOutputStream objectOutput;
	
	public FileStorage(Context context){
		this.context = context;
	}
	/**
	 * Reads an object from a file in the app's files directory.
	 * @param filePathName
	 * @return Object, the object which was stored using "saveObject()" function
	 */
	public Object loadObject(String filePathName){
		loadedObject = null;
		try {
			filePath = context.getApplicationContext().getFilesDir().getAbsolutePath()+"/"+filePathName;
			fileInput = new FileInputStream(filePath);
			objectInput = new ObjectInputStream(fileInput);
			loadedObject = objectInput.readObject();
		}catch(FileNotFoundException fnfE){
			fnfE.printStackTrace();
		}catch(IOException ioE){
			ioE.printStackTrace();
		}catch (ClassNotFoundException cnfE) {
			cnfE.printStackTrace();
		}finally {
			if(objectInput != null){
				try {
					objectInput.close();
				} catch (IOException ioExe) {
					ioExe.printStackTrace();
				}
			}
			if(fileInput != null){
				try {
					fileInput.close();
				} catch (IOException ioExe) {
					ioExe.printStackTrace();
				}
			}
		}
		return loadedObject;
	}
	/**
	 * Writes an object to a file in the app's files directory.
	 * @param o the object to be saved in the file
	 * @param filePathName
	 */
	public void saveObject(Object o, String filePathName){
		try {
			filePath = context.getApplicationContext().getFilesDir().getAbsolutePath()+"/"+filePathName;
			fileOutput = new FileOutputStream(filePath);
			objectOutput = new ObjectOutputStream(fileOutput);
			objectOutput.writeObject(o);
			fileOutput.getFD().sync();
		}catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(objectOutput != null){
				try {
					objectOutput.close();
				} catch (IOException ioExe) {
					ioExe.printStackTrace();
				}
			}
			if(fileOutput != null){
				try {
					fileOutput.close();
				} catch (IOException ioExe) {
					ioExe.printStackTrace();
				}
			}
		}
	}
}
