/*
 * Reads and writes the four data files 7D11 to 7D14 of an AZERIQAZ smart card by sending ISO
 * 7816-4 APDUs through an IcApi, and exchanges their contents as hex strings. read(Map) first
 * fetches the serial number, then the private read() selects each file and gathers its 14-byte
 * records into token1 to token4. write(Map) takes the same four files from named parameters and
 * updates them record by record through write(String, byte). Status words are compared with 9000,
 * and failures reach callers of read(Map) and write(Map) as HardwareException.
 */
package ru.torteza.smartcard.az.socar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.torteza.hdw.dev.crd.APDUResponse;
import ru.torteza.hdw.dev.crd.CardReaderException;
import ru.torteza.hdw.dev.crd.IcApi;
import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.hdw.HardwareException;
import ru.torteza.io.utils.BU;

public class AzeriqazProcessor extends SocarProcessor {

	/**
	 * Reported to callers as the sc-card-type element of every successful read.
	 */
	private static final String CARD_NAME = "AZERIQAZ";

	// status word 90 00 as a signed short
	private static final int SW_SUCCESS = -28672;

	private final IcApi icApi;
	private final String name;

	public AzeriqazProcessor(IcApi icApi) {
		this.icApi = icApi;
		this.name = "Azeriqaz";
	}

	@Override
	public Data read(Map<String, String> data) throws HardwareException {
		try {
			List<InputElement> list = new ArrayList<InputElement>();
			// The serial number comes back as hex with its spaces stripped; if any of its APDUs
			// fails, getSerialNumber gives a zero-length array instead of throwing.
			list.add(new InputElement("cardNumber", "cardNumber", BU.toHexString(getSerialNumber()).replace(" ", "")));
			Map<String, byte[]> bytes = read();
			// Looking keys up as token1..tokenN needs contiguous keys. read() stops scanning at
			// the first failed select, and 7D10 gets size 0 so it is never stored.
			for (int i = 0; i < bytes.size(); i++) {
				list.add(new InputElement("token" + (i + 1), "token" + (i + 1), BU.toHexString(bytes.get("token" + (i + 1))).replace(" ", "")));
			}
			list.add(new InputElement("sc-card-type", "sc-card-type", CARD_NAME));
			return new Data(list);
		} catch (Exception ex) {
			throw new HardwareException(ex);
		}
	}

	@Override
	public Data write(Map<String, String> data) throws HardwareException {
		// Files are written in the order 7D11, 7D13, 7D14, 7D12 (token1, token3, token4, token2);
		// the fileId low digit and fileNumber always differ by 0x10.
		for (int i = 0; i < 4; i++) {
			byte fileNumber = 0;
			byte fileId = 0;
			switch (i) {
			case 0:
				fileId = (byte) 0x11;
				fileNumber = (byte) 0x01;
				break;
			case 1:
				fileId = (byte) 0x13;
				fileNumber = (byte) 0x03;
				break;
			case 2:
				fileId = (byte) 0x14;
				fileNumber = (byte) 0x04;
				break;
			case 3:
				fileId = (byte) 0x12;
				fileNumber = (byte) 0x02;
				break;
			}
			String strData = data.get(getFileName("token" + fileNumber));
			// Only token4 (cardExtra) may be missing or empty and is then skipped. A missing
			// earlier token throws, but files written before that point stay written.
			if (strData == null || "".equals(strData)) {
				if (fileNumber != 4) {
					log.info("Parameter " + getFileName("token" + fileNumber) + "(token" + fileNumber + ") not found");
					throw new HardwareException("Parameter " + getFileName("token" + fileNumber) + "(token" + fileNumber + ") not found");
				}
			} else {
				try {
					write(strData, fileId);
				} catch (Exception ex) {
					throw new HardwareException(ex);
				}
			}
		}
		return new Data(new ArrayList<InputElement>());
	}

	private Map<String, byte[]> read() throws CardReaderException {
		log.info("Read card");
		// SELECT by file id 7D xx; byte 6 is overwritten with each file id in turn.
		byte[] cmd = BU.convertFromHex("00 A4 00 00 02 7D ff");
		Map<String, byte[]> data = new HashMap<String, byte[]>();
		// tokenIndex always equals fileId - 0x10, so file 7D12 is stored as token2.
		for (byte tokenIndex = 0, fileId = 0x10; fileId <= 0x14; fileId++, tokenIndex++) {
			cmd[6] = fileId;
			log.info(">> " + BU.toString(cmd));
			APDUResponse resp = icApi.transmit(cmd);
			log.info("<< " + resp);
			// A failed select ends the whole scan: files read so far are returned and later ones
			// are not tried.
			if (resp.getSW() != SW_SUCCESS) {
				// fileId - 6 prints the file's last two hex digits for these ids, for example 0x12
				// (18) logs as 12.
				log.error("Error read file 7D " + (fileId - 6) + ": " + resp);
				break;
			}
			int fileSize;
			// Each size is a multiple of the 14-byte record: 378 = 27 records (0x1B), 294 = 21, 98
			// = 7, 14 = 1.
			switch (fileId) {
			case 17:
				// Card Type: 7D11
				fileSize = 14;
				break;
			case 18:
				// Card In: 7D12
				fileSize = 378;
				break;
			case 19:
				// Card Out: 7D13
				fileSize = 294;
				break;
			case 20:
				// Extra: 7D14
				fileSize = 98;
				break;
			default:
				fileSize = 0;
			}
			byte[] dataFile = new byte[fileSize];
			// READ RECORD with the record number in P1, P2 04 and Le 0E. Record n lands at offset
			// (n-1)*14, so record 3 fills bytes 28 to 41. The first non-9000 status marks the end
			// of the records.
			for (byte bockIndex = 1; bockIndex <= 0x1B; bockIndex++) {
				final byte[] readCmd = BU.convertFromHex("00 B2 ff 04 0E");
				readCmd[2] = bockIndex;
				log.debug("bockIndex=" + bockIndex);
				resp = icApi.transmit(readCmd);
				if (resp.getSW() == SW_SUCCESS) {
					System.arraycopy(resp.getData(), 0, dataFile, (bockIndex - 1) * 14, resp.getData().length);
				} else {
					break;
				}
			}
			if (dataFile.length != 0) {
				log.info("Add file #" + Byte.toString(tokenIndex) + " : " + BU.toHexString(dataFile));
				data.put("token" + Byte.toString(tokenIndex), dataFile);
			}
		}
		return data;
	}

	@Deprecated
	private void openCardToWrite() throws CardReaderException, HardwareException {
		log.info("Open card to write");
		String[] cmds = { "00 A4 00 00 02 3F 00", "00 A4 00 00 02 7D 10", "00 A4 00 00 02 7D 12", "00 C0 00 00 0B", "00 DC 01 04 0E 00 00 00 00 00 00 00 00 00 00 00 00 00 00" };
		for (String cmd : cmds) {
			log.info(">> " + cmd);
			APDUResponse resp = icApi.transmit(BU.convertFromHex(cmd));
			log.info("<< " + resp);
			if (resp.getSW() != SW_SUCCESS) {
				throw new HardwareException("Open card to write; sw=" + BU.toHex(resp.getSW() & 0xffff));
			}
		}
		log.info("Card is open for write");
	}

	/**
	 * tag is a hex string of 28 characters per 14-byte record. It must hold at least readMax*28
	 * characters or substring throws. If the select fails, the method throws without writing.
	 */
	private void write(String tag, byte fileId) throws CardReaderException {
		log.info("Write data file #" + (fileId - 6) + "; " + tag);
		byte[] cmd = BU.convertFromHex("00 A4 00 00 02 7D ff");
		cmd[6] = fileId;
		log.info(">> " + BU.toString(cmd));
		APDUResponse resp = icApi.transmit(cmd);
		log.info("<< " + resp);
		if (resp.getSW() == SW_SUCCESS) {
			
			// GET RESPONSE of 11 bytes after the select; its status is only logged and never
			// checked.
			cmd = BU.convertFromHex("00 C0 00 00 0B");
			log.info(">> " + BU.toString(cmd));
			resp = icApi.transmit(cmd);
			log.info("<< " + resp);
			
			byte readMax;
			
			// Record counts equal the read sizes divided by 14: 1, 27, 21 and 7.
			switch (fileId) {
			case 17:
				// Card Type: 7D11
				readMax = 1;
				break;
			case 18:
				// Card In: 7D12
				readMax = 0x1B;
				break;
			case 19:
				// Card Out: 7D13
				readMax = 0x15;
				break;
			case 20:
				// Extra: 7D14
				readMax = 0x07;
				break;
			default:
				readMax = 0;
			}
			
			// A failing update throws at once, leaving the records before it already written.
			for (byte bockIndex = 1; bockIndex <= readMax; bockIndex++) {
				final byte[] writeCmd = BU.convertFromHex("00 DC ff 04 0E");
				writeCmd[2] = bockIndex;
				// Record n takes tag characters (n-1)*28 to n*28, so record 2 uses characters 28
				// to 55. The header text and that hex are parsed back into a single UPDATE RECORD
				// command.
				String hex = BU.toString(writeCmd) + tag.substring((bockIndex - 1) * 28, bockIndex * 28);
				
				resp = icApi.transmit(BU.convertFromHex(hex));
				if (resp.getSW() != SW_SUCCESS) {
					throw new CardReaderException("Error write file #" + (fileId - 6) + "; sw=" + BU.toHex(resp.getSW() & 0xffff));
				}
			}
			log.info("File #" + (fileId - 6) + " recorded successfully!");
		} else {
			throw new CardReaderException("Error select file #" + (fileId - 6) + "; sw=" + BU.toHex(resp.getSW() & 0xffff));
		}
	}

	/**
	 * Selects the master file 3F00, then file 0002, then reads 8 bytes of record 1. A failure at
	 * any step falls through to the zero-length result.
	 */
	public byte[] getSerialNumber() throws CardReaderException {
		log.info("Get serial number");
		byte[] cmd = BU.convertFromHex("00 A4 00 00 02 3F 00");
		log.info(">> " + BU.toString(cmd));
		APDUResponse resp = icApi.transmit(cmd);
		log.info("<< " + resp);
		if (resp.getSW() == SW_SUCCESS) {
			cmd = BU.convertFromHex("00 A4 00 00 02 00 02");
			log.info(">> " + BU.toString(cmd));
			resp = icApi.transmit(cmd);
			log.info("<< " + resp);
			if (resp.getSW() == SW_SUCCESS) {
				cmd = BU.convertFromHex("00 B2 01 04 08");
				log.info(">> " + BU.toString(cmd));
				resp = icApi.transmit(cmd);
				if (resp.getSW() == SW_SUCCESS) {
					log.info("Serial number: " + BU.toHexString(resp.getData()));
					return resp.getData();
				}
			}
		}
		// The logged status is that of whichever APDU failed last.
		log.info("Error get serial number. SW=" + BU.toHex(resp.getSW() & 0xffff));
		return new byte[0];
	}

	@Override
	public String toString() {
		return "AzeriqazProcessor{" + " name='" + name + '\'' + '}';
	}

	/**
	 * Maps the four token keys to the parameter names used by write(Map).
	 */
	private String getFileName(String token) {
		return "token1".equals(token) ? "cardType" : "token2".equals(token) ? "cardIn" : "token3".equals(token) ? "cardOut" : "token4".equals(token) ? "cardExtra" : "";
	}
}
