/*
 * Builds and verifies a digest manifest of a directory tree. genCheckSum walks the tree with
 * listInDir into tmpList, then writes a sorted list to the named file: one "[d]" line per
 * directory and one "[-]path::hexdigest" line per file. verifyCheckSum reads that file into
 * orgList, rebuilds the list with listInDir_Verify into targetList, and compares the two entry by
 * entry, writing a _result.txt report. Both walks skip the same names and record paths built from
 * the path argument. A verification therefore matches only when it uses the same path text and
 * digest algorithm as the generation.
 */
package com.ellazo.smart.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class CheckSum {

	/**
	 * Passed to MessageDigest.getInstance; gen and verify must use the same value because hex
	 * digests are compared as text.
	 */
	private String algorithm;
	/**
	 * checkFile and outputFile name the files left out of hashing; gen and verify set both before
	 * walking.
	 */
	private String checkFile;
	private String outputFile;
	private int dirCount;
	private int fileCount;
	private int totalCount;
	private PrintWriter pw;
	/**
	 * tmpList collects gen entries, orgList the lines read back and targetList the verify walk;
	 * each is created at the start of its run and nulled at the end.
	 */
	private ArrayList orgList, targetList, tmpList;

	public CheckSum() {
		algorithm = "SHA1";
		checkFile = null;
		outputFile = null;
		dirCount = 0;
		fileCount = 0;
		totalCount = 0;
		pw = null;
		orgList = null;
		targetList = null;
		tmpList = null;
	}

	/**
	 * Recurses depth-first into tmpList; a directory named bin is skipped together with its whole
	 * subtree.
	 */
	private void listInDir(String path, String extension) throws IOException, NoSuchAlgorithmException,
			NoSuchProviderException {
		File dir = new File(path);
		if (!dir.isDirectory()) {
			System.out.println("It is not a directory!!");
		}
		else {
			totalCount++;
			File allList[] = dir.listFiles();
			// listFiles gives null on an I/O error, and the directory then contributes only the
			// [d] line its caller already added.
			if (allList == null) {
				return;
			}
			String list = "";
			for (int i = 0; i < allList.length; i++) {
				list = allList[i].getPath();
				if (list == null) {
					return;
				}
				if (allList[i].isDirectory()) {
					if (!getOnlyLastName(list).equals("bin")) {
						tmpList.add("[d]" + list);
						dirCount++;
						listInDir(list, extension);
					}
				}
				else {
					// Matches the start of the file name, so the check file and result file never
					// hash themselves.
					if (list.indexOf("config.xml") > -1 || getOnlyLastName(list).startsWith(getOnlyLastName(checkFile))
							|| getOnlyLastName(list).equals(getOnlyLastName(outputFile))) {
						continue;
					}
					tmpList.add("[-]" + list + "::" + getCheckSum(list));
					fileCount++;
				}
			}
		}

	}

	private String getOnlyLastName(String fileName) {
		File f = new File(fileName);
		return f.getName();
	}

	/**
	 * Applies the same skip rules as listInDir, so an unchanged tree yields exactly the manifest's
	 * entries; if the two rule sets differ, verification fails on the entry count.
	 */
	private void listInDir_Verify(String path, String extension) throws IOException, NoSuchAlgorithmException,
			NoSuchProviderException {
		File dir = new File(path);
		if (!dir.isDirectory() || !dir.exists()) {
			System.out.println("It is not a directory or Directory is not exist!!");
		}
		else {
			File allList[] = dir.listFiles();
			if (allList == null) {
				return;
			}
			String list = "";
			for (int i = 0; i < allList.length; i++) {
				list = allList[i].getPath();
				if (list == null) {
					return;
				}
				if (allList[i].isDirectory()) {
					if (getOnlyLastName(list).equals("bin")) {
						continue;
					}
					targetList.add("[d]" + list);
					dirCount++;
					listInDir_Verify(list, extension);
				}
				// Keeps directories, including skipped bin directories, out of the file branch
				// below.
				if (allList[i].isDirectory()) {
					continue;
				}
				if (list.indexOf("config.xml") > -1 || getOnlyLastName(list).startsWith(getOnlyLastName(checkFile))
						|| getOnlyLastName(list).equals(getOnlyLastName(outputFile))) {
					continue;
				}
				targetList.add("[-]" + list + "::" + getCheckSum(list));
				fileCount++;
			}

		}
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * A missing path prints a message and returns before fileName is created; the output is opened
	 * before the walk, so if it lies inside path its own name is filtered out.
	 */
	public void genCheckSum(String path, String fileName) throws NoSuchAlgorithmException, NoSuchProviderException,
			IOException {
		checkFile = fileName;
		outputFile = getOnlyLastName(fileName);
		if (!new File(path).exists()) {
			System.out.println((new StringBuilder(String.valueOf(path))).append(" is not exist").toString());
			return;
		}
		pw = new PrintWriter(new FileWriter(fileName));
		tmpList = new ArrayList();
		listInDir(path, "*");
		// Writing the entries sorted lets verifyCheckSum compare the file line by line without
		// sorting it again.
		tmpList = sortDate(tmpList);
		for (int i = 0; i < tmpList.size(); i++) {
			System.out.println(tmpList.get(i));
			pw.println(tmpList.get(i));
		}

		pw.close();
		System.out.println("\n========================================================");
		System.out.println((new StringBuilder("Checksum created for ")).append(dirCount + fileCount).append(" items!!")
				.toString());
		System.out.println((new StringBuilder("Direcotry: ")).append(dirCount).toString());
		System.out.println((new StringBuilder("File: ")).append(fileCount).toString());
		System.out.println((new StringBuilder("Result of checksum is saved in ")).append(fileName).toString());
		// Counters and list are reset so the same instance can run again.
		dirCount = 0;
		fileCount = 0;
		tmpList = null;
	}

	/**
	 * The delimiter is found with indexOf as plain text; once none is found past index 0 the rest
	 * becomes the last token, so "a,b" with "," gives a and b.
	 */
	public static String[] split(String input, String delimiter) {
		Vector v = new Vector();
		boolean moreTokens = true;
		while (moreTokens) {
			int tokenLocation = input.indexOf(delimiter);
			if (tokenLocation > 0) {
				String subString = input.substring(0, tokenLocation);
				v.addElement(subString);
				input = input.substring(tokenLocation + 1);
			}
			else {
				moreTokens = false;
				v.addElement(input);
			}
		}
		String res[] = new String[v.size()];
		for (int i = 0; i != res.length; i++)
			res[i] = (String) v.elementAt(i);

		return res;
	}

	public void verifyCheckSum(String path, String fileName) throws IOException, NoSuchAlgorithmException,
			NoSuchProviderException {
		checkFile = fileName;
		// These locals shadow the fields; the printed counts come from classifying sorted target
		// entries, while the walk still increments the fields.
		int dirCount = 0;
		int fileCount = 0;
		int error = 0;
		String fileString[] = split(getOnlyLastName(fileName), "\\.");
		// The report takes the first split token of the check file's name plus _result.txt and is
		// created in the working directory before the existence checks, so it exists even when the
		// run stops early.
		outputFile = (new StringBuilder(String.valueOf(fileString[0]))).append("_result.txt").toString();
		pw = new PrintWriter(new FileWriter(outputFile));
		boolean checkFileMissing = !new File(fileName).exists();
		boolean pathMissing = !new File(path).exists();
		if (checkFileMissing | pathMissing) {
			System.out.println((new StringBuilder(String.valueOf(path))).append("or").append(fileName).append(
					" is not exist").toString());
			pw.close();
			return;
		}
		orgList = new ArrayList();
		targetList = new ArrayList();
		BufferedReader br = new BufferedReader(new FileReader(fileName));
		// Lines stay in file order; gen wrote them sorted, so they line up with the sorted
		// targetList.
		do {
			String tmp = br.readLine();
			if (tmp == null) {
				break;
			}
			orgList.add(tmp);
		} while (true);
		br.close();
		listInDir_Verify(path, "*");
		if (targetList == null) {
			System.out.println("error occur whie obtaining file list");
			return;
		}
		// A count mismatch ends the run before any entry is compared, leaving no per-item report.
		if (orgList.size() != targetList.size()) {
			System.out.println("The number of directory or file is not the same");
			System.out.println((new StringBuilder("orginal file&dir: ")).append(orgList.size()).append(
					" - terget file&dir: ").append(targetList.size()).toString());
			pw.close();
			return;
		}
		System.out.println("========================================================");
		System.out.println("============ SSO Installation Check Start !!============");
		System.out.println("========================================================");
		pw.println("========================================================");
		pw.println("============ SSO Installation Check Start !!============");
		pw.println("========================================================");
		targetList = sortDate(targetList);
		for (int i = 0; i < orgList.size(); i++) {
			if (((String) targetList.get(i)).indexOf("[d]") > -1) {
				dirCount++;
			}
			else {
				fileCount++;
			}
			System.out.print((new StringBuilder("[")).append(i).append("]").append(getFileName((String) orgList.get(i)))
					.toString());
			try {
				// Half a second per item, so 120 items take at least a minute; an interrupt is
				// ignored and the loop goes on.
				Thread.sleep(500L);
			} catch (InterruptedException e) {
			}
			// Whole lines are compared, so a changed digest or path is one error at that index;
			// one file added and another removed keeps the count equal but can shift every later
			// index.
			if (!targetList.get(i).equals(orgList.get(i))) {
				System.out.println("  [FAIL]");
				pw.println("\n=================== status : Fail =========================");
				pw.println((new StringBuilder("origin ")).append(orgList.get(i)).toString());
				pw.println((new StringBuilder("target ")).append(targetList.get(i)).toString());
				error++;
			}
			else {
				System.out.println("  [OK]");
				pw.println("\n=================== status : Ok =========================");
				pw.println((new StringBuilder("origin ")).append(orgList.get(i)).toString());
				pw.println((new StringBuilder("target ")).append(targetList.get(i)).toString());
			}
		}

		System.out.println();
		System.out.println("*********************** Result ***********************");
		System.out.println((new StringBuilder(String.valueOf(fileCount + dirCount))).append(" items checked!!")
				.toString());
		System.out.println((new StringBuilder("-Direcotry: ")).append(dirCount).toString());
		System.out.println((new StringBuilder("-File: ")).append(fileCount).toString());
		pw.println();
		pw.println("*********************** Result ***********************");
		pw.println((new StringBuilder(String.valueOf(fileCount + dirCount))).append(" items checked!!").toString());
		pw.println((new StringBuilder("-Direcotry: ")).append(dirCount).toString());
		pw.println((new StringBuilder("-File: ")).append(fileCount).toString());
		if (error == 0) {
			System.out.println("All items successfully check");
			System.out.println("==================================================================");
			System.out.println("============ SSO Installation Check is Successful !!==============");
			System.out.println("==================================================================");
			pw.println("All items successfully check");
			pw.println("==================================================================");
			pw.println("============ SSO Installation Check is Successful !!==============");
			pw.println("==================================================================");
		}
		else {
			System.out.println((new StringBuilder(String.valueOf(error))).append(" errors occur while checking ")
					.append(fileCount + dirCount).append(" items").toString());
			System.out.println("========================================================");
			System.out.println("============ SSO Installation Check Fail !!==============");
			System.out.println("========================================================");
			pw.println((new StringBuilder(String.valueOf(error))).append(" errors occur while checking ").append(
					fileCount + dirCount).append(" items").toString());
			pw.println("========================================================");
			pw.println("============ SSO Installation Check Fail !!==============");
			pw.println("========================================================");
		}
		pw.close();
		System.out.println((new StringBuilder("Result of test is saved in ")).append(outputFile).append("!!")
				.toString());
		orgList = null;
		targetList = null;
	}

	/**
	 * When the file cannot be read this prints a message and returns null, which the caller's
	 * concatenation writes into the entry as the text null.
	 */
	private String getCheckSum(String fileName) throws NoSuchAlgorithmException, NoSuchProviderException {
		String s = null;
		byte data[] = getBytesFromFile(fileName);
		if (data == null) {
			System.out.println("hashed data is null");
		}
		else {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			byte hashBytes[] = md.digest(data);
			s = bin2str(hashBytes);
		}
		return s;
	}

	/**
	 * Sizes the array from File.length and fills it with a single read; returns null if the file
	 * is missing or opening or reading throws.
	 */
	private byte[] getBytesFromFile(String fileName) {
		File f = new File(fileName);
		if (!f.exists()) {
			System.out.println((new StringBuilder(String.valueOf(fileName))).append(" file is not exit").toString());
			return null;
		}
		byte fileBytes[] = new byte[(int) f.length()];
		FileInputStream fileIn = null;
		BufferedInputStream bufIn = null;
		try {
			fileIn = new FileInputStream(f);
			bufIn = new BufferedInputStream(fileIn, 1024);
			bufIn.read(fileBytes);
			try {
				if (fileIn != null) {
					fileIn.close();
				}
				if (bufIn != null) {
					bufIn.close();
				}
			} catch (Exception exception) {
				return fileBytes;
			}
			return fileBytes;
		} catch (Exception e) {
			System.out.println(e);
			return null;
		} finally {
			try {
				if (fileIn != null) {
					fileIn.close();
				}
				if (bufIn != null) {
					bufIn.close();
				}
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * Lowercase hex, two digits per byte: -1 becomes 255 and prints ff, 10 prints 0a, so a SHA1
	 * digest gives 40 characters.
	 */
	private String bin2str(byte bytes[]) {
		String s = "";
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i];
			if (b < 0) {
				b += 256;
			}
			if (b < 16) {
				s = (new StringBuilder(String.valueOf(s))).append("0").append(Integer.toHexString(b)).toString();
			}
			else {
				s = (new StringBuilder(String.valueOf(s))).append(Integer.toHexString(b)).toString();
			}
		}

		return s;
	}

	/**
	 * Natural String order: every entry starts with [- or [d and '-' sorts before 'd', so all file
	 * entries precede all directory entries, each group ordered by path.
	 */
	private ArrayList sortDate(ArrayList folder) {
		Object tmpObjArray[] = folder.toArray();
		Arrays.sort(tmpObjArray);
		ArrayList folder1 = new ArrayList();
		for (int i = 0; i < tmpObjArray.length; i++) {
			folder1.add(tmpObjArray[i]);
		}

		return folder1;
	}

	/**
	 * Directory entries come back whole; file entries lose their ::digest suffix, so without "::"
	 * the substring call throws.
	 */
	private String getFileName(String str) {
		if (str.indexOf("[d]") > -1) {
			return str;
		}
		else {
			return str.substring(0, str.lastIndexOf("::"));
		}
	}

	public void clear() {
		orgList = null;
		targetList = null;
	}

	/**
	 * Takes path, file name and mode: gen builds a manifest, vrf checks one, and any other mode
	 * only reaches clear.
	 */
	public static void main(String args[]) throws NoSuchAlgorithmException, NoSuchProviderException, IOException {
		if (args.length != 3) {
			System.out.println("usage1 - genCheckSum : java CheckSum filepath outputfilename gen");
			System.out.println("usage2 - verifyCheckSum : java CheckSum filepath orgCheckSumfile vrf");
			return;
		}
		CheckSum cs = new CheckSum();
		if (args[2].equals("gen")) {
			cs.genCheckSum(args[0], args[1]);
		}
		else if (args[2].equals("vrf")) {
			cs.verifyCheckSum(args[0], args[1]);
		}
		cs.clear();
	}
}
