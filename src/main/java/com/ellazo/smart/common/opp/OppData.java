/*
 * Represents one target's response records and converts them to and from a flat text line. The
 * line is a 4-character opcode, a 14-character yyyyMMddHHmmss timestamp and a 2-digit count,
 * followed by entries written as key, '$', value, '#'. getInstance splits such a line into a map
 * and lets the constructor parse the timestamp, while encode writes the same layout back.
 */
package com.ellazo.smart.common.opp;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class OppData
{
	private static final Logger log = LoggerFactory.getInstance().getLogger(OppData.class);

	/**
	 * Both parsing and encoding use this format; its pattern yields exactly the 14 characters that
	 * getInstance cuts from positions 4 to 18.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	public static final char entitySaparator = '#';
    public static final char nameSaparator = '$';

	private String opcode;
	private Map records;
	private Date date;

	public static OppData getInstance(String data)
	{
		if (log.isDebugEnabled())
		{
			log.debug("encoded oppData: " + data);
		}

		// The fixed offsets assume at least 20 characters; a shorter line fails in substring
		// before any record is read.
		String opcode = data.substring(0, 4);
		String dateString = data.substring(4, 18);

		// the record count field is only checked to be numeric
		Integer.parseInt(data.substring(18, 20));
		String recordString = data.substring(20);
		// StringTokenizer skips empty tokens, so "k$v##" yields one record. Each token is split at
		// its first '$' only, so "k$a$b" gives key "k" and value "a$b". If a key repeats, the map
		// keeps its last value.
		StringTokenizer st = new StringTokenizer(recordString, ""+entitySaparator);

		HashMap records = new HashMap();

		String token;
		int idx;

		while (st.hasMoreTokens())
		{
			token = st.nextToken();
			idx = token.indexOf(nameSaparator);

			if (idx<0)
			{
				throw new IllegalArgumentException("cannot find saparator char in the '" + token + "' !");
			}

			records.put(token.substring(0, idx), token.substring(idx+1));
		}

		return new OppData(opcode, dateString, records);
	}

	public OppData(String opcode, String date, Map record)
	{
		this.opcode = opcode;
		this.records = record;

		try
		{
			this.date = dateFormat.parse(date);
		}
		catch (ParseException e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public OppData(String opcode, Date date, Map record)
	{
		this.opcode = opcode;
		this.records = record;
		this.date = date;
	}

	/**
	 * 타겟의 응답 데이터 레코드
	 *
	 * @return	Map 타겟의 응답 데이터 레코드
	 */
	public Map getRecord()
	{
		return records;
	}

	/**
	 * 데이터가 처리된 날짜/시간
	 *
	 * @return	Date 날짜/시간
	 */
	public Date getDate()
	{
		return date;
	}

	/**
	 * 오퍼레이션별 타겟 오퍼레이션코드
	 *
	 * @return	String 타겟 오퍼레이션코드
	 */
	public String getOpcode()
	{
		return opcode;
	}

	private String calculateSize()
	{
		int size = 0;

		if (records != null)
		{
			size = records.size();
		}

		// Pads the count to two digits: 3 gives "03" and 12 gives "12", while counts above 99 give
		// three characters.
		return size > 9 ? (""+size) : ("0"+size);
	}

	public String encode()
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append(opcode);
		buffer.append(dateFormat.format(date));
		buffer.append("01");

		if (records != null)
		{
			// Entries follow the map's key iteration order, which is unspecified for a HashMap.
			// Keys are written unchecked; only values pass through checkDivisionChar, where a null
			// value fails on length().
			for (Iterator itr = records.keySet().iterator(); itr.hasNext();)
			{
				String key = (String)itr.next();
				String val = (String)records.get(key);

				buffer.append(key + nameSaparator + checkDivisionChar(val) + entitySaparator);
			}

			if (log.isDebugEnabled())
			{
				log.debug("encoded oppData: " + buffer.toString());
			}

			return buffer.toString();
		}
		else
		{
			return buffer.toString();
		}
	}

	/**
	 * Rejects a value containing '#' or '$', because either character would split the entry
	 * wrongly when parsed back. For "a#b" the error reports index 1.
	 */
	private String checkDivisionChar(String str)
	{
		for (int i=0; i<str.length(); i++)
		{
			switch(str.charAt(i))
            {
				case entitySaparator:
				case nameSaparator:
					throw new IllegalArgumentException("illegal data at char index [" + i + "]");
            }
		}

		return str;
	}
}
