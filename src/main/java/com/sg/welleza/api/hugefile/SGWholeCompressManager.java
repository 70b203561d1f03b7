package com.sg.welleza.api.hugefile;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.util.SGCompressUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 압축 및 압축 해제 작업 시 필요한 정보 생성<br>
 * 파일을 Cutting 해서 읽는다.<br>
 */
public class SGWholeCompressManager
{
	private static Logger log = LoggerFactory.getInstance().getLogger(SGWholeCompressManager.class);

	/**
	 * 3 << 10 = 3072 bytes per chunk.
	 */
	private final int cutLength = 3 << 10;	// 3K : 3072 byte

	private FileInputStream fis = null;

	/**
	 * This stays true until read() returns the last chunk.
	 */
	private boolean isProgress = true;

	/**
	 * Only the path constructor sets this. When it is null, error messages fall back to
	 * file.getPath().
	 */
	private String filePath = null;

	/**
	 * 압축과 해제를 위한 생성자
	 *
	 * @param filePath 원본 파일의 경로(절대경로)
	 * @param mode 압축모드 / 압축해제모드 (1: 압축, 그 외: 압축 해제)
	 * @throws SGException
	 */
	public SGWholeCompressManager(String filePath, int mode) throws SGException
	{
		this.filePath = filePath;

		File file = new File(filePath);

		// Any mode other than 1, including 0 or a negative value, selects decompression.
		if (mode == 1)
		{
			initCompress(file);
		}
		else
		{
			initDecompress(file);
		}
	}

	/**
	 * 압축과 해제를 위한 생성자
	 *
	 * @param file 원본 파일 정보
	 * @param mode 압축모드 / 압축해제모드 (1: 압축, 그 외: 압축 해제)
	 * @throws SGException
	 */
	public SGWholeCompressManager(File file, int mode) throws SGException
	{
		if (mode == 1)
		{
			initCompress(file);
		}
		else
		{
			initDecompress(file);
		}
	}

	// 압축을 위한 초기화 작업
	private void initCompress(File file) throws SGException
	{
		// In compress mode, read() streams the compressed output file, not the original file.
		String compressFilePath = SGCompressUtil.getCompressFilePath(file);

		if (log.isDebugEnabled())
		{
			log.debug("File Length : " + file.length());
			log.debug("Compress File Path : " + compressFilePath);
		}

		File compressFile = null;

		try
		{
			SGCompressUtil.makeCompressFile(file, compressFilePath);

			compressFile = new File(compressFilePath);

			fis = new FileInputStream(compressFile);

			if (log.isDebugEnabled())
			{
				log.debug("Compressed File Length : " + compressFile.length());
			}
		}
		catch (FileNotFoundException fnfe)
		{
			throw new SGException("sg.common.fileNotFoundHasFileName", new Object[]{compressFilePath}, fnfe);
		}
		catch (IOException ioe)
		{
			throw new SGException("sg.common.ioexception", ioe);
		}
	}

	// 압축 해제를 위한 초기화 작업
	private void initDecompress(File file) throws SGException
	{
		if (log.isDebugEnabled())
		{
			log.debug("File Length : " + file.length());
		}

		try
		{
			fis = new FileInputStream(file);
		}
		catch (FileNotFoundException fnfe)
		{
			throw new SGException("sg.common.fileNotFoundHasFileName", new Object[]{filePath != null ? filePath : file.getPath()}, fnfe);
		}
	}

	/**
	 * 압축 해제 완료 작업 (아래와 같은 작업을 수행)<br>
	 * 1. 압축 해제가 모두 완료된 이후 파일이 저장될 경로와 파일명을 결정해서 디스크에 저장
	 *
	 * @param compressFilePath 압축 파일의 경로
	 * @throws SGException
	 */
	public void endDecompress(String compressFilePath) throws SGException
	{
		// This does not use the read stream. The output path is derived only from
		// compressFilePath.
		String decompressFilePath = SGCompressUtil.getDecompressFilePath(compressFilePath);

		try
		{
			SGCompressUtil.makeDecompressFile(compressFilePath, decompressFilePath);
		}
		catch (FileNotFoundException fnfe)
		{
			throw new SGException("sg.common.fileNotFoundHasFileName", new Object[]{compressFilePath}, fnfe);
		}
		catch (IOException ioe)
		{
			throw new SGException("sg.common.ioexception", ioe);
		}
	}


	/**
	 * 압축 작업 시 파일을 읽는다.<br>
	 * 지정된 길이만큼씩 읽는다.
	 *
	 * @return {@link SGHugeFile}
	 * @throws SGException
	 */
	public SGHugeFile read() throws SGException
	{
		byte[] fileBytes = new byte[cutLength];

		try
		{
			// A short read is treated as end of file, and the chunk is marked as the last one.
			int readLength = fis.read(fileBytes);

			if (readLength > 0)
			{
				// A full chunk is never marked last. A 6144-byte file gives two full chunks and
				// then an empty last chunk.
				if (readLength == cutLength)
				{
					return new SGHugeFile(fileBytes, false);
				}
				else
				{
					// The chunk is trimmed to the bytes actually read. A 7000-byte file yields
					// 3072, 3072 and then 904 bytes.
					byte[] reduceBytes = new byte[readLength];

					System.arraycopy(fileBytes, 0, reduceBytes, 0, readLength);

					if (log.isDebugEnabled())
					{
						log.debug("Data Length : " + reduceBytes.length);
					}

					// last chunk 일 경우
					fis.close();

					// After this, fis is null, so callers must stop calling read() once
					// isProgress() returns false.
					reset();
					isProgress = false;

					return new SGHugeFile(reduceBytes, true);
				}
			}
			else
			{
				try
				{
					fis.close();
				}
				catch (IOException ioe)
				{
					throw new SGException("sg.common.ioexception", ioe);
				}

				reset();
				isProgress = false;

				return new SGHugeFile(new byte[0], true);
			}
		}
		catch (IOException ioe)
		{
			reset();
			throw new SGException("sg.common.ioexception", ioe);
		}
	}

	public void reset()
	{
		if (fis != null)
		{
			try
			{
				fis.close();
			}
			catch (IOException ignored)
			{
			}
		}
		fis = null;
	}

	/**
	 * 파일 읽기가 진행 중인지 여부를 반환
	 *
	 * @return 파일 읽기가 아직 완료되지 않았으면 true
	 */
	public boolean isProgress()
	{
		return isProgress;
	}
}
