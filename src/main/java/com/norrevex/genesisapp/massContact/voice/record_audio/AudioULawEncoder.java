/*
 * Converts little-endian 16-bit signed PCM into 8-bit mu-law codes, one output byte per sample, as
 * AudioWavCapture's recording loop does for each buffer it reads. Each sample is cut to 14 bits,
 * its sign picks a 0xFF or 0x7F mask, and its size picks one of eight segments whose base and step
 * give the code.
 */
package com.norrevex.genesisapp.massContact.voice.record_audio;

public class AudioULawEncoder {
    private static final int MAX_ULAW = 8192;
    private static final int SCALE_BITS = 14;

    /**
     * length counts samples: 2 * length bytes are read from pcmBuffer and length bytes are written
     * to ulawBuffer, so shorter arrays throw ArrayIndexOutOfBoundsException.
     */
    public static void encode(final byte[] pcmBuffer, int offset, byte[] ulawBuffer, int ulawOffset, int length) {
        int lSample, ulawByte;
        int pcmOffset = offset;
        int ulawBufferOffset = ulawOffset;

        for (int i = 0; i < length; ++i) {
            // The first byte is the low byte and the second is the sign-extended high byte, so
            // bytes 0x18, 0xFC give -1000.
            int highByte = pcmBuffer[pcmOffset++];
            int lowByte = pcmBuffer[pcmOffset++];
            // Convert PCM sample to 16-bit integer
            lSample = ((highByte & 0xFF) | (lowByte << 8));
            // Scale the 16-bit sample down to the 14 bits the segment table below expects
            lSample = ((lSample << SCALE_BITS) >> 16);

            if (lSample >= 0) {
                ulawByte = 0xFF;
            } else {
                ulawByte = 0x7F;
                // The shifts above give a net shift right by 2, so -1000 becomes -250 and is
                // flipped here to 249, which lands in the <= 478 segment: 0x7F & (192 + (229 >>
                // 4)) = 78.
                lSample = -1 - lSample;
            }

            // Negative samples keep only the low 7 bits of the code
            if (lSample <= 30)
                 ulawByte = ulawByte & (240 + ((30 - lSample) >> 1));
            else if (lSample <= 94)
                 ulawByte = ulawByte & (224 + ((94 - lSample) >> 2));
            else if (lSample <= 222)
                 ulawByte = ulawByte & (208 + ((222 - lSample) >> 3));
            else if (lSample <= 478)
                 ulawByte = ulawByte & (192 + ((478 - lSample) >> 4));
            else if (lSample <= 990)
                 ulawByte = ulawByte & (176 + ((990 - lSample) >> 5));
            else if (lSample <= 2014)
                 ulawByte = ulawByte & (160 + ((2014 - lSample) >> 6));
            else if (lSample <= 4062)
                 ulawByte = ulawByte & (144 + ((4062 - lSample) >> 7));
            else if (lSample <= 8158)
                 ulawByte = ulawByte & (128 + ((8158 - lSample) >> 8));
            else
                 ulawByte = ulawByte & (128);

            ulawBuffer[ulawBufferOffset++] = (byte) ulawByte;
        }
    }
}
