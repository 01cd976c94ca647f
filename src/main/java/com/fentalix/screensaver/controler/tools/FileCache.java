/*
 * Indexes a folder tree once and serves streams from that index. The constructor walks the tree
 * and maps each subfolder's path, relative to the root and without end slashes, to the full paths
 * of its files in name order; files directly in the root sit under the null key. getStreamAt picks
 * a file by position, openStream picks one by name, and cacheFile writes a looked-up file to disk.
 * Each lookup rescans first if the index is empty, and returned streams are the caller's to close.
 */
package com.fentalix.screensaver.controler.tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class FileCache {
	/**
	 * Relative folder path, or null for the root, mapped to an ArrayList of full file paths sorted
	 * by name.
	 */
	private HashMap fileIndex;
	/**
	 * Scratch values written on each openStream call; nothing carries between calls.
	 */
	private int lastSlash;
	private String parentPath;

	public FileCache(String assetPath) {
		try {
			fileIndex = new HashMap();
			if (!assetPath.endsWith("/")) {
				assetPath += "/";
			}
			scanDirectory(assetPath, assetPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reload(String assetPath) {
		if (fileIndex != null) {
			fileIndex.clear();
		}
		if (!assetPath.endsWith("/")) {
			assetPath += "/";
		}
		scanDirectory(assetPath, assetPath);
	}

	/**
	 * Recurses into subfolders before storing the current folder's list, so deeper folders are
	 * stored first; an empty or unreadable folder returns early and gets no key at all.
	 */
	private void scanDirectory(String rootPathString, String pathString) {
		if (!pathString.endsWith("/")) {
			pathString += "/";
		}
		String subFileList[] = new File(pathString).list();
		if (subFileList == null || subFileList.length == 0) {
			return;
		}
		ArrayList subFiles = new ArrayList();
		List sortedNames = Arrays.asList(subFileList);
		Collections.sort(sortedNames);
		for (int i = 0; i < sortedNames.size(); i++) {
			String path = pathString + sortedNames.get(i);

			if (new File(path).isFile()) {

				subFiles.add(path);
			} else {
				scanDirectory(rootPathString, path);
			}
		}
		// Strips the root prefix and the trailing slash: root "/t/" and folder "/t/img/anim/" give
		// key "img/anim", while the root itself gives null.
		int prefixLength = rootPathString.length();
		String key = prefixLength != pathString.length() ? pathString.substring(prefixLength, pathString.length() - 1) : null;

		fileIndex.put(key, subFiles);
	}

	/**
	 * Returns null when the folder has no entry or the index is out of range, since every failure
	 * is caught and printed.
	 */
	public final InputStream getStreamAt(String dirName, int index, String rootPath) {
		InputStream stream = null;
		if (fileIndex == null || fileIndex.size() == 0) {
			reload(rootPath);
		}
		try {
			// Keys have no trailing slash, so "img/" is looked up as "img".
			if (dirName.endsWith("/")) {
				dirName = dirName.substring(0, dirName.length() - 1);
			}
			stream = new FileInputStream(new File(((ArrayList)fileIndex.get(dirName)).get(index).toString()));
		}
		catch (IOException e) {
			e.printStackTrace ();
		}
		catch (IndexOutOfBoundsException e) {
			e.printStackTrace ();
			e.printStackTrace ();
		}
		catch (Exception e) {
			e.printStackTrace ();
		}
		return stream;
	}

	/**
	 * @param fileName
	 *            文件名称或文件路径
	 */
	public final InputStream openStream(String fileName, String rootPath) {
		InputStream stream = null;
		if (fileIndex == null || fileIndex.size() == 0) {
			reload(rootPath);
		}
		try {
			// Splits off the folder part to pick the list: "img/a.png" searches key "img", and a
			// bare "a.png" searches the root's null key.
			lastSlash = fileName.lastIndexOf("/");
			if (lastSlash == -1) {
				parentPath = null;
			} else {
				parentPath = fileName.substring(0, lastSlash);
			}
			ArrayList subFiles = (ArrayList)fileIndex.get(parentPath);
			if (subFiles != null) {
				for (int i = 0; i < subFiles.size(); i++) {
					// Matching is by substring of the full path, and a later match closes the
					// earlier stream, so the last matching file in name order is the one returned.
					if (subFiles.get(i).toString().contains(fileName)) {
						if (stream != null) {
							stream.close();
						}
						stream = new FileInputStream(subFiles.get(i).toString());
					}
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace ();
		}
		catch (Exception e) {
			e.printStackTrace ();
		}
		return stream;
	}
	
	/**
	 * Returns the existing file at pathString plus filePath when there is one; otherwise copies
	 * the indexed file of that name there, creating parent folders, and returns null when nothing
	 * matched or writing failed.
	 */
	public final File cacheFile(String filePath, String pathString) {
		File targetFile = null;
		if (!pathString.endsWith("/")) {
			pathString += "/";
		}
		targetFile = new File(pathString + filePath);
		if (!targetFile.exists()) {
			try {
				String outParentPath = null;
				if (filePath.lastIndexOf("/") == -1) {
					outParentPath = pathString;
				} else {
					outParentPath = pathString + filePath.substring(0, filePath.lastIndexOf("/"));
				}
				InputStream stream = null;
				BufferedOutputStream bos = null;
				try {
					stream = openStream(filePath, pathString);
					if (stream != null) {
				        BufferedInputStream bis = new BufferedInputStream(stream);
						if (!new File(outParentPath).exists()) {
							new File(outParentPath).mkdirs();
						}
				        targetFile.createNewFile();
				        bos = new BufferedOutputStream(
				        		new FileOutputStream(targetFile));
				        int result;
				        while((result = bis.read()) != -1) {
				        	bos.write(result);
				        }
				        bos.flush();
				        bis.close();
				        bos.close();
						stream.close();
					} else {
						targetFile = null;
					}
				} catch (IOException e) {
					// A half-written copy is removed so a later call does not find it and return
					// it as complete.
					targetFile.delete();
					e.printStackTrace();
					targetFile = null;
				} finally {
					try {
						if (bos != null)
							bos.close();
						if (stream != null)
							stream.close();
					} catch (IOException e) {
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				targetFile = null;
			}
		}

		return targetFile;
	}
}
