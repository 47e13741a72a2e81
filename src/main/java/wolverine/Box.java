package wolverine;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// <editor-fold defaultstate="collapsed" desc=" JavaDoc ">
/**
 * <p>
 * 该类主要包含一些静态的方法，只需要直接调用就能出来某些功能
 * </p>
 * <p>
 * 功能概述:<br />
 *
 * [1] 可以获得指定范围内的随机数<br />
 * [2] 可以绘制某个范围内的指定金额的数字图片<br />
 * <br />
 * </p>
 */
// </editor-fold>
public final class Box {
    // <editor-fold defaultstate="collapsed" desc=" static members ">

    public final static int anchorTopLef = Graphics.TOP | Graphics.LEFT;
    public final static int anchorTopCen = Graphics.TOP | Graphics.HCENTER;
    /**
     * drawNumber, drawNumber2 and drawStrings compare anchor with ==, so only anchorTopCen and
     * anchorTopRig shift x; any other value draws from x as a left edge.
     */
    public final static int anchorTopRig = Graphics.TOP | Graphics.RIGHT;
    public final static int anchorMidCen = Graphics.VCENTER | Graphics.HCENTER;
    public final static int nonFlip = 0;
    public final static int horFlip = Sprite.TRANS_MIRROR;
    /**
     * A mirror followed by a 180-degree rotation gives a vertical flip.
     */
    public final static int verFlip = Sprite.TRANS_MIRROR_ROT180;
    public final static int rotate1 = Sprite.TRANS_ROT90;
    public final static int rotate2 = Sprite.TRANS_ROT180;
    public final static int rotate3 = Sprite.TRANS_ROT270;
    /**
     * Index order is not rotation order: index 3 is 180 degrees, 4 is 90 and 5 is 270.
     */
    public final static int[] transforms = {nonFlip, horFlip, verFlip, rotate2, rotate1, rotate3};
    public final static Font boxFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Characters listed here never start a wrapped line in getSubSection; the break is moved back
     * before them.
     */
    public static String symbols = "";
    /**
     * Digits that getSubSection keeps together, so a number is not split across two lines.
     */
    public static String numbers = "1234567890";
    /**
     * When true, getSubSection may break a line between two digits.
     */
    public static boolean number2Str = false;
    private final static Random randomizer = new Random();
    /**
     * Glyph widths in pixels; the row is chosen by numLevel and the column by digit value, so row
     * 3 column 1 is the width of "1". Every row needs ten entries.
     */
    public static final int[][] numWids = {
        {5, 5, 5, 5, 5, 5, 5, 5, 5, 5},
        {7, 7, 7, 7, 7, 7, 7, 7, 7, 7},
        {9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
        {31, 20, 31, 32, 35, 32, 31, 31, 31, 32/*"0123456789"*/}
    };
    /**
     * Filled on first use by getModifyImage; updateCrcChunk reads it, so makeCrcTable must have
     * run first.
     */
    private static long[] crcTable;// table for a fast CRC

    // </editor-fold>
    //  <editor-fold defaultstate="collapsed" desc=" getRand ">
    // <editor-fold defaultstate="collapsed" desc=" JavaDoc ">

    /**
     * a common way to get a random number
     *
     * @param range1 low value limitaion
     * @param range2 up value limitation
     * @return the random number generated
     */
    // </editor-fold>
    public final static int getRand(int range1, int range2) {
        // Both bounds are inclusive: getRand(3, 5) takes a value modulo 3 and adds 3, giving 3, 4
        // or 5. range2 must be at least range1; equal bounds always return range1.
        return Math.abs(randomizer.nextInt()) % (range2 - range1 + 1) + range1;
    }
    // </editor-fold>

    //  <editor-fold defaultstate="collapsed" desc=" drawNumber ">
    // <editor-fold defaultstate="collapsed" desc=" JavaDoc ">

    /**
     * draw on a Screen a sequence of number image drawn by a specific number
     * font
     */
    // </editor-fold>
    public final static void drawNumber(Graphics g, Goblin gob, int numLevel, int num, int x, int y, int anchor) {
        // Only 0 to 9999 are drawn; anything else returns without output.
        if (num < 0 || num > 9999) {
            return;
        }
        int _x = x;
        // Each branch sums the digit widths first so the anchor shift uses the real drawn width.
        // Example: numLevel 3, num 10 is 20 + 31 = 51 pixels, so anchorTopCen starts 25 pixels
        // left of x.
        if (num < 10) {
            int wid = Box.numWids[numLevel][num];
            if (anchor == Box.anchorTopCen) {
                _x -= wid / 2;
            } else if (anchor == Box.anchorTopRig) {
                _x -= wid;
            }
            // The digit value is passed as the action index, so action n of gob must show digit n,
            // in the same order as the numWids columns.
            gob.setAction(num, false, true);
            gob.draw(g, _x, y);
        } else if (num < 100) {
            int num2 = num / 10;
            int num3 = num % 10;
            int wid = Box.numWids[numLevel][num2] + Box.numWids[numLevel][num3];
            if (anchor == Box.anchorTopCen) {
                _x -= wid / 2;
            } else if (anchor == Box.anchorTopRig) {
                _x -= wid;
            }
            gob.setAction(num2, false, true);
            gob.draw(g, _x, y);
            gob.setAction(num3, false, true);
            // Each later digit starts after the summed widths of the digits before it.
            gob.draw(g, _x + Box.numWids[numLevel][num2], y);
        } else if (num < 1000) {
            int num1 = num / 100;
            int num2 = num % 100 / 10;
            int num3 = num % 10;
            int wid = Box.numWids[numLevel][num1] + Box.numWids[numLevel][num2] + Box.numWids[numLevel][num3];
            if (anchor == Box.anchorTopCen) {
                _x -= wid / 2;
            } else if (anchor == Box.anchorTopRig) {
                _x -= wid;
            }
            gob.setAction(num1, false, true);
            gob.draw(g, _x, y);
            gob.setAction(num2, false, true);
            gob.draw(g, _x + Box.numWids[numLevel][num1], y);
            gob.setAction(num3, false, true);
            gob.draw(g, _x + Box.numWids[numLevel][num1] + Box.numWids[numLevel][num2], y);
        } else if (num < 10000) {
            int num0 = num / 1000;
            int num1 = num % 1000 / 100;
            int num2 = num % 100 / 10;
            int num3 = num % 10;
            int wid = Box.numWids[numLevel][num0] + Box.numWids[numLevel][num1] + Box.numWids[numLevel][num2] + Box.numWids[numLevel][num3];
            if (anchor == Box.anchorTopCen) {
                _x -= wid / 2;
            } else if (anchor == Box.anchorTopRig) {
                _x -= wid;
            }
            gob.setAction(num0, false, true);
            gob.draw(g, _x, y);
            gob.setAction(num1, false, true);
            gob.draw(g, _x + Box.numWids[numLevel][num0], y);
            gob.setAction(num2, false, true);
            gob.draw(g, _x + Box.numWids[numLevel][num0] + Box.numWids[numLevel][num1], y);
            gob.setAction(num3, false, true);
            gob.draw(g, _x + Box.numWids[numLevel][num0] + Box.numWids[numLevel][num1] + Box.numWids[numLevel][num2], y);
        }
    }
    // </editor-fold>

    //  <editor-fold defaultstate="collapsed" desc=" drawNumber2 ">
    // <editor-fold defaultstate="collapsed" desc=" JavaDoc ">

    /**
     * draw a number of digits on a Screen, with possibly 0's before the
     * original digits ( the "num" )
     *
     * @param numLevel image resource number level
     * @param pd number of digits expected to draw
     * @param num the digits of the original number
     */
    // </editor-fold>
    public final static void drawNumber2(Graphics g, Goblin gob, int numLevel, int pd, int num, int x, int y, int anchor) {
        // Same 0 to 9999 range as drawNumber; pd does not allow larger values.
        if (num < 0 || num > 9999) {
            return;
        }
        int _x = x;
        int wid;
        int digits = 1;
        if (num < 10) {
            wid = Box.numWids[numLevel][num];
            // pd pads with leading zeros; a pd no larger than the real digit count changes
            // nothing. Example: level 0, num 7, pd 3 gives 5 + 2 * 5 = 15 pixels and draws "007".
            if (pd > digits) {
                digits = pd;
                wid += (digits - 1) * Box.numWids[numLevel][0];
            }
            if (anchor == Box.anchorTopCen) {
                _x -= wid / 2;
            } else if (anchor == Box.anchorTopRig) {
                _x -= wid;
            }
            // This loop advances _x itself, so the real digits are placed after the padding.
            for (int i = 0; i < digits - 1; i++) {
                gob.setAction(0, false, true);
                gob.draw(g, _x, y);
                _x += Box.numWids[numLevel][0];
            }
            gob.setAction(num, false, true);
            gob.draw(g, _x, y);
        } else if (num < 100) {
            digits = 2;
            int num2 = num / 10;
            int num3 = num % 10;
            wid = Box.numWids[numLevel][num2] + Box.numWids[numLevel][num3];
            if (pd > digits) {
                digits = pd;
                wid += (digits - 2) * Box.numWids[numLevel][0];
            }
            if (anchor == Box.anchorTopCen) {
                _x -= wid / 2;
            } else if (anchor == Box.anchorTopRig) {
                _x -= wid;
            }
            for (int i = 0; i < digits - 2; i++) {
                gob.setAction(0, false, true);
                gob.draw(g, _x, y);
                _x += Box.numWids[numLevel][0];
            }
            gob.setAction(num2, false, true);
            gob.draw(g, _x, y);
            gob.setAction(num3, false, true);
            gob.draw(g, _x + Box.numWids[numLevel][num2], y);
        } else if (num < 1000) {
            digits = 3;
            int num1 = num / 100;
            int num2 = num % 100 / 10;
            int num3 = num % 10;
            wid = Box.numWids[numLevel][num1] + Box.numWids[numLevel][num2] + Box.numWids[numLevel][num3];
            if (pd > digits) {
                digits = pd;
                wid += (digits - 3) * Box.numWids[numLevel][0];
            }
            if (anchor == Box.anchorTopCen) {
                _x -= wid / 2;
            } else if (anchor == Box.anchorTopRig) {
                _x -= wid;
            }
            for (int i = 0; i < digits - 3; i++) {
                gob.setAction(0, false, true);
                gob.draw(g, _x, y);
                _x += Box.numWids[numLevel][0];
            }
            gob.setAction(num1, false, true);
            gob.draw(g, _x, y);
            gob.setAction(num2, false, true);
            gob.draw(g, _x + Box.numWids[numLevel][num1], y);
            gob.setAction(num3, false, true);
            gob.draw(g, _x + Box.numWids[numLevel][num1] + Box.numWids[numLevel][num2], y);
        } else if (num < 10000) {
            digits = 4;
            int num0 = num / 1000;
            int num1 = num % 1000 / 100;
            int num2 = num % 100 / 10;
            int num3 = num % 10;
            wid = Box.numWids[numLevel][num0] + Box.numWids[numLevel][num1] + Box.numWids[numLevel][num2] + Box.numWids[numLevel][num3];
            if (pd > digits) {
                digits = pd;
                wid += (digits - 4) * Box.numWids[numLevel][0];
            }
            if (anchor == Box.anchorTopCen) {
                _x -= wid / 2;
            } else if (anchor == Box.anchorTopRig) {
                _x -= wid;
            }
            for (int i = 0; i < digits - 4; i++) {
                gob.setAction(0, false, true);
                gob.draw(g, _x, y);
                _x += Box.numWids[numLevel][0];
            }
            gob.setAction(num0, false, true);
            gob.draw(g, _x, y);
            gob.setAction(num1, false, true);
            gob.draw(g, _x + Box.numWids[numLevel][num0], y);
            gob.setAction(num2, false, true);
            gob.draw(g, _x + Box.numWids[numLevel][num0] + Box.numWids[numLevel][num1], y);
            gob.setAction(num3, false, true);
            gob.draw(g, _x + Box.numWids[numLevel][num0] + Box.numWids[numLevel][num1] + Box.numWids[numLevel][num2], y);
        }
    }
    // </editor-fold>

    //  <editor-fold defaultstate="collapsed" desc=" drawString ">
    /**
     * draw a String on a Screen with a shadow, if str_style is 1
     *
     * @param g any Graphics object
     * @param str the String to be drawn
     * @param x an integer indicating the X coordinate of the origin point
     * @param y an integer indicating the Y coordinate of the origin point
     * @param anchor a symbol from the Graphics class, meaning what x and y
     * stand for
     * @param str_color indicating the color of the string
     * @param str_style indicating the border style of the string ( like
     * shadow-String)
     * @param xy_color the color used to draw the shadow
     *
     * @see Graphics
     */
    // </editor-fold>
    public final static void drawString(Graphics g, String str, int x, int y, int anchor, int str_style, int str_color, int xy_color) {
        // Style 1 draws the shadow first, one pixel down and right, so the text covers it; every
        // other style draws plain text. Either way the colour left set is str_color.
        switch (str_style) {
            case 1:// shadow offset by one pixel
                g.setColor(xy_color);
                g.drawString(str, x + 1, y + 1, anchor);
                g.setColor(str_color);
                g.drawString(str, x, y, anchor);
                break;
            default:
                g.setColor(str_color);
                g.drawString(str, x, y, anchor);
                break;
        }
    }
    //  <editor-fold defaultstate="collapsed" desc=" drawStrings ">

    /**
     * draw Strings with a height alignment of each row, the anchor should be
     * either LEFT, HCENTER or RIGHT. VCENTER is not strongly recommanded,
     * because you need to draw a letter with a single drawString function and
     * control the height of each row by yourself and there is no alignment
     *
     * @return the number of lines of the Strings drawn
     */
    // </editor-fold>
    public final static int drawStrings(Graphics g, String str, int x, int y, int anchor, int font_height, int x_count) {
        // Every character is treated as a cell font_height pixels wide, so a line holds at most
        // x_count characters; no splitter is passed, so breaks come only from width, newlines,
        // symbols and numbers.
        Vector subStrings = Box.getSubSection(str, font_height, x_count, "");
        int size = subStrings.size();
        for (int i = 0; i < size; i++) {
            String tmp = (String) subStrings.elementAt(i);
            int _x = x;
            // Width assumes fixed cells, not the font's real glyph widths.
            int wid = font_height * tmp.length();
            if (anchor == Box.anchorTopCen) {
                _x -= wid / 2;
            } else if (anchor == Box.anchorTopRig) {
                _x -= wid;
            }
            for (int c = 0; !tmp.equals(""); ++c) {
                if (tmp.length() > 0) {
                    // Each character is centred in its own cell with a top-centre anchor; rows
                    // step by Screen.lineH, not by font_height.
                    g.drawString(tmp.substring(0, 1), _x + font_height * c + (font_height / 2), y + i * Screen.lineH, anchorTopCen);
                    tmp = tmp.substring(1);
                }
            }
        }
        subStrings = null;
        // Number of lines drawn, the same count getLine gives for these arguments.
        return size;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" drawImage ">
    // <editor-fold defaultstate="collapsed" desc=" JavaDoc ">

    /**
     * a common way to draw a whole Image onto a Screen, with anyway.
     */
    // </editor-fold>
    public final static void drawImage(Graphics g, Image image, int x, int y, int anchor, int transform) {
        // A null image draws nothing.
        if (image == null) {
            return;
        }
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
    }
    // </editor-fold>
    //    <editor-fold defaultstate="collapsed" desc=" drawRegion ">

    /**
     * a common way to draw a part of the Image onto a Screen, strictly by anchor
     * of TOP_LEFT
     */
    // </editor-fold>
    public final static void drawRegion(Graphics g, Image image, int _x_src, int _y_src, int _width, int _height, int transform, int x, int y) {
        if (image == null) {
            return;
        }
        // MIDP treats anchor 0 as TOP | LEFT, so x and y are always the top-left corner.
        g.drawRegion(image, _x_src, _y_src, _width, _height, transform, x, y, 0);
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" isIntersectingRect ">
    // <editor-fold defaultstate="collapsed" desc=" JavaDoc ">

    /**
     * check if two rectangles are intersecting.
     */
    // </editor-fold>
    public final static boolean isIntersectingRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // A rectangle with zero width or height never intersects anything.
        if (w1 == 0 || h1 == 0 || w2 == 0 || h2 == 0) {
            return false;
        } else if ((y2 + h2 < y1) || (y2 > y1 + h1) || (x2 + w2 < x1) || (x2 > x1 + w1)) {
            return false;
        }
        return true;
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" isRectWithinRect ">
    // <editor-fold defaultstate="collapsed" desc=" JavaDoc ">

    /**
     * check if a rectangles is within another rectangle.
     */
    // </editor-fold>
    public final static boolean isRectWithinRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if (w1 == 0 || h1 == 0 || w2 == 0 || h2 == 0) {
            return false;
        }
        // The first rectangle is tested against the second; all four corners must lie inside,
        // edges inclusive, so a rectangle equal to the outer one counts as within.
        boolean toReturn = isPointInRect(x1, y1, x2, y2, w2, h2) &&
                isPointInRect(x1 + w1, y1, x2, y2, w2, h2) &&
                isPointInRect(x1, y1 + h1, x2, y2, w2, h2) &&
                isPointInRect(x1 + w1, y1 + h1, x2, y2, w2, h2);
        return toReturn;

    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" isPointInRect ">

    public final static boolean isPointInRect(int x1, int y1, int x2, int y2, int w2, int h2) {
        // Inclusive on every edge, so the corner (x2 + w2, y2 + h2) is inside.
        boolean toReturn = x1 >= x2 && x1 <= x2 + w2 && y1 >= y2 && y1 <= y2 + h2;
        return toReturn;
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" create bitmap image ">
    /*
     改变图片: 修改PNG数据中PLTE调色板的颜色，重新计算CRC后生成新图片
     */

    public final static Image getModifyImage(byte[] bitmapData, int bitsColor) {
        // The palette is rewritten in place, so the caller's array is changed before the image is
        // built from it. Input shorter than 2 bytes gives null.
        if (bitmapData == null || bitmapData.length < 2) {
            return null;
        }

        //Read PNG PLTE Chunk
        if (crcTable == null) {
            makeCrcTable();
        }
        // The tag is matched by comparing the hex text of each byte with that of each letter; the
        // letters are ASCII, so their bytes are non-negative and the forms line up.
        String str = "PLTE";
        String[] PLTE = new String[4];
        for (int j = 0, n = PLTE.length; j < n; j++) {
            PLTE[j] = Integer.toHexString(str.charAt(j));
        }
        int numberOfChunks = 0;
        int data_pos = 0;
        int sum = 0;

        // 循环找到Palette的开始Tag的"Pos"
        int i = 0;
        // Stops at the first match. Bytes up to i + 3 are read, so the tag must appear before the
        // last three bytes.
        for (int j = bitmapData.length; i < j; ++i) {
            String hexString0 = Integer.toHexString(bitmapData[i]);
            String hexString1 = Integer.toHexString(bitmapData[i + 1]);
            String hexString2 = Integer.toHexString(bitmapData[i + 2]);
            String hexString3 = Integer.toHexString(bitmapData[i + 3]);
            if ((hexString0.equals(PLTE[0])) & hexString1.equals(PLTE[1]) & (hexString2.equals(PLTE[2])) & hexString3.equals(PLTE[3])) {
                data_pos = i;
                break;
            }
        }
        // the chunk starts with its 4-byte length before the tag
        data_pos -= 4;
        int position = data_pos;
        System.out.println("\n======================Start PLTE Data Process======================");

        System.out.println("--------PLTE Chunk Start Pos = " + position + "--------");

        //找到Chunk的长度
        for (int k = 0; k < 4; k++) {
            // The chunk length is big-endian. Example: bytes 0, 0, 0, 48 give 48, which is 16
            // palette entries of three bytes.
            sum = (bitmapData[position + k] & 0xff) + (sum << 8);
        }
        numberOfChunks = sum / 3;
        int[] palette = new int[numberOfChunks];
        // Debug dump of the whole chunk; the 12 covers the length, tag and CRC fields around the
        // entries.
        for (int k = position; k < position + 12 + (numberOfChunks) * 3; k++) {
            if (k - position >= 8 && (k - position - 8) % 3 == 0 && k - position <= (numberOfChunks) * 3 + 8) {
                System.out.println("");
            }
            System.out.print(" " + bitmapData[k]);
        }
        // skip length and tag
        position += 8;

        System.out.println("\n--------The Number of PLTE Chunks is " + numberOfChunks + "--------");
        if (palette == null) {
            return null;
        }

        int r,
                g,
                b,
                luminance;
        for (int m = 0; m < numberOfChunks; ++m) {
            // Packs one entry as 0xRRGGBB, reading from just after the tag.
            palette[m] = ((bitmapData[position + 0] & 0xff) << 16) | ((bitmapData[position + 1] & 0xff) << 8) | (bitmapData[position + 2] & 0xff);
            if (m % 10 == 0 && m != 0) {
                System.out.println("");
            }
            System.out.print(" " + palette[m]);
            position += 3;
        }
        switch (bitsColor) {
            case 1:
                for (int k = 0; k < numberOfChunks; k++) {
                    r = (palette[k] & 0xff0000) >> 16;
                    g = (palette[k] & 0xff00) >> 8;
                    b = palette[k] & 0xFF;
                    // Only entries exactly equal to these two colours are replaced; all others are
                    // written back unchanged.
                    if (r == 0 && g == 192 && b == 0) {
                        r = 0x14;
                        g = 0x97;
                        b = 0xea;
                    } else if (r == 0 && g == 144 && b == 0) {
                        r = 0x2D;
                        g = 0x50;
                        b = 0xff;
                    }
                    palette[k] = r << 16 | g << 8 | b;
                }
                break;
            case 2:
                // rotate the colour channels, the first entry is kept
                for (int m = 1; m < numberOfChunks; ++m) {
                    r = (palette[m] & 0xff0000) >> 16;
                    g = (palette[m] & 0xff00) >> 8;
                    b = palette[m] & 0xFF;
                    luminance = (r + (g * 3) + (b * 6)) / 10;
                    // Old red becomes green, old green becomes blue and old blue becomes red:
                    // 0x102030 becomes 0x301020.
                    palette[m] = b << 16 | r << 8 | g;
                }
                break;
            default:
                break;
        }

        // The first palette byte sits 8 bytes after the chunk start; after this loop the index
        // points at the CRC field.
        int initPaltetbyte = data_pos + 8;
        for (int m = 0; m < numberOfChunks; ++m) {
            bitmapData[initPaltetbyte + 0] = (byte) (palette[m] >> 16);
            bitmapData[initPaltetbyte + 1] = (byte) (palette[m] >> 8);
            bitmapData[initPaltetbyte + 2] = (byte) (palette[m]);
            initPaltetbyte += 3;
        }

        //<editor-fold defaultstate="collapsed" desc="计算Palette Data的新的CRC码" >
        // 计算Palette Data的新的CRC码 (tag and data)
        int updateCrcChunk = updateCrcChunk(bitmapData, data_pos + 4, data_pos + 4 + 4 + (numberOfChunks) * 3);
        // Stored big-endian directly after the palette data, as the PNG chunk layout requires.
        bitmapData[initPaltetbyte + 0] = (byte) ((updateCrcChunk >> 24) & 0xFF);
        bitmapData[initPaltetbyte + 1] = (byte) ((updateCrcChunk >> 16) & 0xFF);
        bitmapData[initPaltetbyte + 2] = (byte) ((updateCrcChunk >> 8) & 0xFF);
        bitmapData[initPaltetbyte + 3] = (byte) (updateCrcChunk & 0xFF);
        int initallPaletteByte = data_pos;
        System.out.println("\n--------New PLTE Data CRC " + updateCrcChunk + "--------");
        for (int k = 0; k < 12 + (numberOfChunks) * 3; k++) {
            if (k >= 8 && (k - 8) % 3 == 0 && k <= (numberOfChunks) * 3 + 8) {
                System.out.println("");
            }
            System.out.print(" " + bitmapData[initallPaletteByte + k]);
        }
        System.out.println("\n=========================End PLTE data=========================");
        //</editor-fold>


        return Image.createImage(bitmapData, 0, bitmapData.length);
    }

    public final static void makeCrcTable() {
        int n,
                k;
        long c;
        crcTable = new long[256];
        // Standard CRC-32 table as used by PNG. Entries stay below 2^32 and are held in long so
        // the right shifts stay unsigned.
        for (n = 0; n < 256; n++) {
            c = (long) n;
            for (k = 0; k < 8; k++) {
                if ((c & 1) == 1)// LSB=1
                {
                    c = 0xEDB88320L ^ (c >> 1);//reversed CRC-32 polynomial
                } else {
                    c = c >> 1;
                }
            }
            crcTable[n] = c;
        }
    }

    public final static int updateCrcChunk(byte[] buf, int off, int endOff) {
        // Starts from all ones and ends inverted, matching PNG's CRC-32; endOff is exclusive.
        long k1 = 0xFFFFFFFFL;
        for (int j = off; j < endOff; j++) {
            k1 = crcTable[(int) ((k1 ^ (buf[j] & 0xff)) & 0xFF)] ^ (k1 >> 8);
        }
        // XOR with the int -1 widens to a long of all ones; the cast to int keeps the low 32 bits,
        // which hold the inverted CRC.
        return (int) (k1 ^ 0xFFFFFFFF);
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" getLine ">
    public final static int getLine(String src, int maxW, int maxC) {
        // Only the line count is kept; the lines themselves are dropped.
        return Box.getSubSection(src, maxW, maxC, "").size();
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" getSubSection ">
    // <editor-fold defaultstate="collapsed" desc=" JavaDoc ">

    /**
     * get the substrings of a String (src), each fitting into maxW * maxC,
     * preferably split after a character from the splitter
     */
    // </editor-fold>
    public static Vector getSubSection(String src, int maxW, int maxC, String _SPLITTER) {
        // Breaks src into lines that fit maxW * maxC, each character counted as maxW wide. A null
        // src throws inside the try and yields an empty Vector.
        Vector tmp = new Vector();
        String splitter = _SPLITTER;
        // lastPos carries the previous line's length as the starting guess for the next search.
        int lastPos = 1;
        int _x_count = 0;
        int x_count = maxW * maxC;

        try {
            while (!src.equals("")) {
                // 如果有换行符则直接截断
                int currentPos = src.indexOf("\n");
                // A newline is honoured only if the text before it fits; otherwise the line wraps
                // by width. Example: maxW 12, maxC 10 give 120, and a newline at index 11 is
                // ignored because 10 * 12 >= 120. A newline at index 0 yields an empty line.
                if (currentPos > 0 && src.substring(0, currentPos - 1).length() * maxW >= x_count) {
                    currentPos = -1;
                }
                if (currentPos == -1) {
                    int j = (lastPos > src.length()) ? src.length() : lastPos;
                    // k sets the search direction: shrink when the guess is too long, grow
                    // otherwise. The loop ends when j characters fit and j + 1 do not, or at the
                    // end of src.
                    int k = (src.substring(0, j).length() * maxW > x_count) ? -1 : 1;
                    if (j < src.length()) {
                        while ((src.substring(0, j).length() * maxW > x_count || src.substring(0, j + 1).length() * maxW <= x_count)) {
                            j += k;
                            if (j == src.length()) {
                                break;
                            }
                        }
                    }
                    currentPos = j;
                    if (currentPos < src.length()) {
                        // Moves the break back while the next line would start with a symbol.
                        while (symbols.indexOf(src.substring(currentPos, currentPos + 1)) > -1) {
                            if ((--currentPos) == 0) {
                                break;
                            }
                        }
                    }
                    if (!number2Str && currentPos < src.length()) {
                        int numPos = currentPos;
                        // While the break falls between two digits, it moves back so the whole
                        // number goes to the next line; if that reaches the start, the width break
                        // is kept.
                        while (numbers.indexOf(src.substring(currentPos, currentPos + 1)) > -1 && numbers.indexOf(src.substring(currentPos - 1, currentPos)) > -1) {
                            if ((--currentPos) == 0) {
                                currentPos = numPos;
                                break;
                            }
                        }
                    }
                    if (!splitter.equals("")) {
                        int tmpPos = currentPos;
                        if (currentPos < src.length()) {
                            // Moves the break back until the character before it is a splitter; if
                            // the line has none, the width break is kept.
                            while (splitter.indexOf(src.substring(currentPos - 1, currentPos)) == -1) {
                                if ((--currentPos) == 0) {
                                    currentPos = tmpPos;
                                    break;
                                }
                            }
                        }
                    }
                }
                lastPos = currentPos;
                tmp.addElement(src.substring(0, currentPos));
                if (currentPos == src.length()) {
                    src = "";
                } else {
                    src = src.substring(currentPos);
                    // The newline used as the break is dropped so it does not start the next line.
                    if (src.substring(0, 1).equals("\n")) {
                        src = src.substring(1);
                    }
                }
            }
        } catch (Exception exp) {
            System.out.println("getSubSection:" + exp);
        }
        return tmp;
    }
    // </editor-fold>
}
