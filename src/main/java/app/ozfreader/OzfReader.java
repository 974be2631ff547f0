package app.ozfreader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * An OziExplorer OZF2 image: the zoom level table at the end of the file points to level headers
 * (width, height, tiles across and down, a 1024-byte palette, then the tile offset table). Tiles
 * are 64x64 pixels; the reader serves level zoomLevel (0 = full size, scale 1).
 */
public final class OzfReader {
    public final OzfFile file;
    /**
     * Fixed at 0 with scale 1.0: only the first, full-size level is served.
     */
    public final int zoomLevel = 0;
    public final double scale = 1.0;

    /** type is the file's format index; only unencrypted OZF2 files (magic 0x7778) are read. */
    public OzfReader(File path, int type) throws IOException {
        // type is ignored; the magic number alone decides whether the file is read.
        file = new OzfFile(new RandomAccessFile(path, "r"));
    }

    public int tilesX() {
        return file.levels[zoomLevel].tilesX;
    }

    public int tilesY() {
        return file.levels[zoomLevel].tilesY;
    }

    /** {width, height} of the served level. */
    public int[] imageSize() {
        Level level = file.levels[zoomLevel];
        return new int[]{level.width, level.height};
    }

    /** Width of tile (x, y): 64, less in the last column. */
    public int tileDx(int x, int y) {
        Level level = file.levels[zoomLevel];
        // Width 200 with tilesX 4 gives 64 for columns 0 to 2 and 200 − 192 = 8 for the last.
        return x < level.tilesX - 1 ? 64 : level.width - 64 * (level.tilesX - 1);
    }

    public int tileDy(int x, int y) {
        Level level = file.levels[zoomLevel];
        // Height 130 with tilesY 3 gives 64, 64, then 130 − 128 = 2.
        return y < level.tilesY - 1 ? 64 : level.height - 64 * (level.tilesY - 1);
    }

    public static final class OzfFile {
        /**
         * Left open after a successful construction; nothing here closes it then.
         */
        public final RandomAccessFile randomAccessFile;
        /**
         * Always 0: files are read as unencrypted.
         */
        public final int encryption = 0;
        public final int key = 0;
        public final int levelCount;
        public final int[] levelOffsets;
        public final Level[] levels;

        OzfFile(RandomAccessFile raf) throws IOException {
            randomAccessFile = raf;
            // A little-endian short at offset 0 must be the OZF2 magic 0x7778.
            if (readShort(raf, 0) != 0x7778) {
                raf.close();
                throw new IOException("not an OZF2 file");
            }
            long length = raf.length();
            // The last 4 bytes give the offset of the level table, whose 4-byte entries run up to
            // length − 4. Length 10000 with table 9980 gives (10000 − 4 − 9980) / 4 = 4 levels.
            int table = readInt(raf, length - 4);
            levelCount = (int) ((length - 4 - table) / 4);
            // A non-positive table offset or an empty table is rejected, and the file is closed
            // first.
            if (table <= 0 || levelCount <= 0) {
                raf.close();
                throw new IOException("bad zoom level table");
            }
            levelOffsets = new int[levelCount];
            levels = new Level[levelCount];
            for (int i = 0; i < levelCount; i++) {
                levelOffsets[i] = readInt(raf, table + 4L * i);
                Level level = new Level();
                level.width = readInt(raf, levelOffsets[i]);
                level.height = readInt(raf, levelOffsets[i] + 4L);
                level.tilesX = readShort(raf, levelOffsets[i] + 8L);
                level.tilesY = readShort(raf, levelOffsets[i] + 10L);
                // The palette follows the 12-byte level header: 4 bytes width, 4 bytes height,
                // then 2 bytes each for the tile counts.
                raf.seek(levelOffsets[i] + 12L);
                // Throws EOFException if fewer than 1024 bytes remain.
                raf.readFully(level.palette);
                levels[i] = level;
            }
        }

        private static int readInt(RandomAccessFile raf, long at) throws IOException {
            raf.seek(at);
            return com.sms.maps.ozf.OzfDecoder.readIntLEFromFile(raf);
        }

        private static int readShort(RandomAccessFile raf, long at) throws IOException {
            raf.seek(at);
            return com.sms.maps.ozf.OzfDecoder.readShortLEFromFile(raf);
        }
    }

    public static final class Level {
        public int width;
        public int height;
        public int tilesX;
        public int tilesY;
        /** Bytes of each tile to decrypt; -1 for all (encrypted files only). */
        public int keyLength = -1;
        public final byte[] palette = new byte[1024];
    }
}
