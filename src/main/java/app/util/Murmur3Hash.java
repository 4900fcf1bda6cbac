package app.util;

public abstract class Murmur3Hash {
  
  /**
   * Returns the 32-bit murmur3 hash, with a specified seed, of a given portion
   * of a byte array.
   */
  public static int murmurHash3(byte[] input, int offset, int numBytesToRead, int seed) {
    int c1 = 0xcc9e2d51;
    int c2 = 0x1b873593;

    int h1 = seed;
    int k1 = 0;

    // body
    final int blockSize = 4;
    // Example: offset 2 and 7 bytes give roundedEnd 6, which is one full block plus three tail
    // bytes.
    int roundedEnd = offset + (numBytesToRead & ~(blockSize - 1));  // round down to 4 byte block

    for (int i = offset; i < roundedEnd; i += blockSize) {
      k1 = (input[i] & 0xff)
          | ((input[i + 1] & 0xff) << 8)
          | ((input[i + 2] & 0xff) << 16)
          | ( input[i + 3] << 24);
      k1 *= c1;
      k1 = (k1 << 15) | (k1 >>> 17);
      k1 *= c2;

      h1 ^= k1;
      h1 = (h1 << 13) | (h1 >>> 19);  // ROTL32(h1, 13);
      h1 = (h1 * 5) + 0xe6546b64;
    }

    // tail
    k1 = 0;
    // Packs the remaining one to three bytes little-endian; the cases fall through on purpose.
    switch (numBytesToRead & 3) {
      case 3:
        k1 |= (input[roundedEnd + 2] & 0xff) << 16;
        // fallthrough
      case 2:
        k1 |= (input[roundedEnd + 1] & 0xff) << 8;
        // fallthrough
      case 1:
        k1 |= (input[roundedEnd] & 0xff);
        k1 *= c1;
        k1 = (k1 << 15) | (k1 >>> 17);  // ROTL32(k1, 15);
        k1 *= c2;
        h1 ^= k1;
    }

    //finalization
    h1 ^= numBytesToRead;

    // fmix
    h1 ^= h1 >>> 16;
    h1 *= 0x85ebca6b;
    h1 ^= h1 >>> 13;
    h1 *= 0xc2b2ae35;
    h1 ^= h1 >>> 16;

    return h1;
  }

}
