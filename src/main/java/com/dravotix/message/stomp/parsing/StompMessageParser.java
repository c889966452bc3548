/*
 * Turns one server frame string into a typed message. parseMessage cuts the text at the NUL, finds
 * the command and header block, builds the matching class through create, fills headers and body,
 * then runs that class's validate. Every failure, including validation, reaches callers as
 * UnparseableException.
 */
package com.dravotix.message.stomp.parsing;

import com.dravotix.message.stomp.message.AbstractBodyMessage;
import com.dravotix.message.stomp.message.BaseStompMessage;
import com.dravotix.message.stomp.message.InvalidStompMessageException;
import com.dravotix.message.stomp.message.StompMessageType;
import com.dravotix.message.stomp.message.connected.ConnectedMessage;
import com.dravotix.message.stomp.message.error.ErrorMessage;
import com.dravotix.message.stomp.message.message.MessageMessage;
import com.dravotix.message.stomp.message.receipt.ReceiptMessage;

/**
 * 解析服务端帧（CONNECTED、MESSAGE、RECEIPT、ERROR）
 */
public class StompMessageParser {

    /**
     * Leading EOLs (heart-beats) are skipped; lines may end in \n or \r\n. The body runs up to the
     * first NUL. Header values are unescaped except in CONNECTED, as STOMP 1.2 says.
     */
    public BaseStompMessage<?> parseMessage(String frame) throws UnparseableException {
        int end = frame.indexOf('\0');
        if (end < 0) {
            throw new UnparseableException("frame has no NUL terminator");
        }
        // Everything after the first NUL is ignored, so a trailing heart-beat EOL is harmless and
        // a body cannot contain a NUL.
        String text = frame.substring(0, end);
        int pos = 0;
        while (pos < text.length() && (text.charAt(pos) == '\n' || text.charAt(pos) == '\r')) {
            pos++;
        }
        int blank = text.indexOf("\n\n", pos);
        int blankCr = text.indexOf("\r\n\r\n", pos);
        // Whichever of the two blank-line forms appears first ends the headers, and the body
        // offset below skips 4 or 2 characters to match.
        int headEnd = blankCr >= 0 && (blank < 0 || blankCr < blank) ? blankCr : blank;
        // A frame holding only EOLs and a NUL ends up here, as does one without a blank line.
        if (headEnd < 0) {
            throw new UnparseableException("frame has no blank line after its headers");
        }
        String[] lines = text.substring(pos, headEnd).split("\r?\n");
        // For "MESSAGE\ndestination:/q\nmessage-id:1\nsubscription:0\n\n{}" headEnd points at the
        // \n\n, lines holds the command and three headers, and body is "{}".
        String body = text.substring(headEnd + (headEnd == blankCr ? 4 : 2));

        BaseStompMessage<?> message = create(lines[0].trim());
        boolean unescape = message.getMessageType() != StompMessageType.CONNECTED;
        for (int i = 1; i < lines.length; i++) {
            // Only the first colon splits, so a value keeps any further colons; a repeated name
            // becomes a second value, and reads return the first.
            int colon = lines[i].indexOf(':');
            if (colon < 0) {
                throw new UnparseableException("bad header line: " + lines[i]);
            }
            String name = lines[i].substring(0, colon);
            String value = lines[i].substring(colon + 1);
            message.getHeader().addHeader(unescape ? unescape(name) : name, unescape ? unescape(value) : value);
        }
        // CONNECTED and RECEIPT are not body messages, so any text after their blank line is
        // dropped.
        if (message instanceof AbstractBodyMessage) {
            ((AbstractBodyMessage<?>) message).setBody(body);
        }
        try {
            message.validate();
        } catch (InvalidStompMessageException e) {
            throw new UnparseableException(e.getMessage());
        }
        return message;
    }

    private BaseStompMessage<?> create(String command) throws UnparseableException {
        if (command.equals("CONNECTED")) {
            return new ConnectedMessage();
        } else if (command.equals("MESSAGE")) {
            return new MessageMessage();
        } else if (command.equals("RECEIPT")) {
            return new ReceiptMessage();
        } else if (command.equals("ERROR")) {
            return new ErrorMessage();
        }
        throw new UnparseableException("not a STOMP server frame: " + command);
    }

    private static String unescape(String s) throws UnparseableException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            // A trailing backslash maps to a space, which falls to default and throws; a\cb yields
            // a:b, while a\t throws.
            char next = ++i < s.length() ? s.charAt(i) : ' ';
            switch (next) {
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 'c': sb.append(':'); break;
                case '\\': sb.append('\\'); break;
                default: throw new UnparseableException("undefined escape in header: " + s);
            }
        }
        return sb.toString();
    }
}
