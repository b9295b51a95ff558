/*
 * Converts Msg objects to and from a compact XML text and applies the byte shift used on the wire.
 * convertToByteArray writes the id, the type and the escaped data strings as UTF-8, and
 * encryptBytes shifts those bytes for sending. On the receiving side, NetWorker finds message ends
 * with the precomputed shifted end tag and unshifts each message with decryptBytes. It then parses
 * the result with convertToMsg, which returns null for anything not in the exact expected shape.
 */
package renteno.baseapp.net;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlMsg {
    /**
     * The tag names are public and non-final, but the byte arrays below are built from XML_ROOT
     * once, at class load, so a later change to XML_ROOT does not update them.
     */
    public static String XML_ROOT = "m";
    public static String XML_MSG_ID = "i";
    public static String XML_MSG_TYPE = "t";
    public static String XML_MSG_DATA = "d";
    public static String XML_MSG_DATA_ITEM = "s";
    public static byte[] NORMAL_XML_CLOSE_TAG_BYTE_ARRAY = ("</" + XML_ROOT + ">").getBytes();
    /**
     * 4 is the byte length of "</m>", and only those bytes are shifted. NetWorker.CYPHER_DELTA is
     * a compile-time constant, so this initializer does not need NetWorker to be loaded.
     */
    public static byte[] CYPHER_XML_CLOSE_TAG_BYTE_ARRAY =
            XmlMsg.encryptBytes(("</" + XML_ROOT + ">").getBytes(), 4, NetWorker.CYPHER_DELTA);

    public static Msg convertToMsg(byte[] array) {
        InputStream ins = new ByteArrayInputStream(array);
        DocumentBuilderFactory dbf;
        DocumentBuilder db;
        Document doc;
        try {
            dbf = DocumentBuilderFactory.newInstance();
            try {
                // With this feature set, input containing a DOCTYPE declaration makes parse throw,
                // so that input yields null.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // parser does not support the feature; go on without it
            }
            dbf.setExpandEntityReferences(false);
            db = dbf.newDocumentBuilder();
            doc = db.parse(ins);
            // The root must be m, and its first three children must be the i, t and d elements in
            // that order. Whitespace text between tags makes item(0) a text node, so such a
            // message yields null.
            Node root = (Node) doc.getChildNodes().item(0);
            if (root.getNodeName().equals(XML_ROOT)) {
                NodeList nl = doc.getChildNodes().item(0).getChildNodes();
                if (nl.item(0).getNodeName().equals(XML_MSG_ID)) {
                    // A non-numeric id or type throws NumberFormatException, which the catch below
                    // turns into null.
                    int id = Integer.parseInt(nl.item(0).getChildNodes().item(0).getNodeValue());
                    if (nl.item(1).getNodeName().equals(XML_MSG_TYPE)) {
                        int type = Integer.parseInt(nl.item(1).getChildNodes().item(0).getNodeValue());
                        if (nl.item(2).getNodeName().equals(XML_MSG_DATA)) {
                            String[] data = getDataFromNodes(nl.item(2).getChildNodes());
                            Msg msg = new Msg(type, data);
                            msg.SetId(id);
                            return msg;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or structure failure, a missing child node included, gives null instead of
            // an exception.
            return null;
        }
        return null;
    }

    /**
     * Writes exactly the layout convertToMsg expects, with no whitespace between tags. Id and type
     * are numbers, so only the data strings are escaped, and a null string becomes an empty s
     * element.
     */
    public static byte[] convertToByteArray(Msg msg) {
        String s = "<" + XML_ROOT + ">";
        s = s + "<" + XML_MSG_ID + ">" + msg.GetId() + "</" + XML_MSG_ID + ">";
        s = s + "<" + XML_MSG_TYPE + ">" + msg.GetType() + "</" + XML_MSG_TYPE + ">";
        s = s + "<" + XML_MSG_DATA + ">";
        for (int i = 0; i < msg.GetLength(); i++) {
            s = s + "<" + XML_MSG_DATA_ITEM + ">" + convertSpecialChars(msg.GetMsgStringAt(i)) + "</" + XML_MSG_DATA_ITEM + ">";
        }
        s = s + "</" + XML_MSG_DATA + ">";
        s = s + "</" + XML_ROOT + ">";
        byte[] bytes = null;
        try {
            // Java guarantees UTF-8 support, so this catch is not reached and bytes is set.
            bytes = s.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Shifts the first count bytes in place and returns the same array, with values wrapping
     * within a byte. With code 128, (byte)128 is -128, so byte 60 becomes -68, and decryptBytes
     * turns -68 back into 60. A code of 0 leaves the bytes unchanged.
     */
    public static byte[] encryptBytes(byte[] source, int count, int encryptCode) {
        if (encryptCode != 0) {
            for (int i = 0; i < count; i++) {
                source[i] = (byte) (source[i] + (byte) encryptCode);
            }
        }
        return source;
    }

    public static byte[] decryptBytes(byte[] source, int count, int encryptCode) {
        if (encryptCode != 0) {
            for (int i = 0; i < count; i++) {
                source[i] = (byte) (source[i] - (byte) encryptCode);
            }
        }
        return source;
    }

    private static void printMsg(Msg msg) {
        String s = "<" + XML_ROOT + ">";
        s = s + "<" + XML_MSG_ID + ">" + msg.GetId() + "</" + XML_MSG_ID + ">";
        s = s + "<" + XML_MSG_TYPE + ">" + msg.GetType() + "</" + XML_MSG_TYPE + ">";
        s = s + "<" + XML_MSG_DATA + ">";
        for (int i = 0; i < msg.GetLength(); i++) {
            s = s + "<" + XML_MSG_DATA_ITEM + ">" + msg.GetMsgStringAt(i) + "</" + XML_MSG_DATA_ITEM + ">";
        }
        s = s + "</" + XML_MSG_DATA + ">";
        s = s + "</" + XML_ROOT + ">";
    }

    /**
     * Returns null for a d element with no children. Every child must be an s element; otherwise
     * the exception makes convertToMsg return null.
     */
    private static String[] getDataFromNodes(NodeList nl) throws Exception {
        String[] data = null;
        if (nl.getLength() == 0) {
            data = null;
        } else {
            data = new String[nl.getLength()];
            for (int i = 0; i < nl.getLength(); i++) {
                if (nl.item(i).getNodeName().equals(XML_MSG_DATA_ITEM)) {
                    if (nl.item(i).getChildNodes().item(0) == null) {
                        data[i] = "";
                    } else {
                        data[i] = "";
                        // The text of an s element may be split over several child nodes, so all
                        // their values are joined.
                        for (int j = 0; j < nl.item(i).getChildNodes().getLength(); j++) {
                            data[i] = data[i] + nl.item(i).getChildNodes().item(j).getNodeValue();
                        }
                    }
                } else {
                    throw new Exception("xml msg data item format error!");
                }
            }
        }
        return data;
    }

    /**
     * & is replaced first, so the & in entities added by the later replacements is not escaped
     * again. None of these characters is special in a regex, so each replaceAll acts as a plain
     * replacement.
     */
    private static String convertSpecialChars(String src) {
        if (src == null)
            return "";
        String des = src;
        des = des.replaceAll("&", "&amp;");
        des = des.replaceAll("<", "&lt;");
        des = des.replaceAll(">", "&gt;");
        des = des.replaceAll("\"", "&quot;");
        des = des.replaceAll("\'", "&apos;");
        return des;
    }

    /**
     * Parsing zero bytes fails inside convertToMsg, so msg is null and text is the string "null".
     */
    public static void test2() {
        byte[] emptyBytes = new byte[]{};
        Msg msg = XmlMsg.convertToMsg(emptyBytes);
        String text = String.valueOf(msg);
    }
}
