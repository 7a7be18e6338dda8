package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * State interface for sound-beeper and signal devices which may play back internal or custom sound files.
 *
 */
public interface IFeatureMp3SoundState extends IStateFeature
{

    /**
     * Specifies possible sound files to play back.
     * 
     */
    public enum SoundFile
    {
        /**
         * Specifies the internal sound file.
         */
        INTERNAL_SOUNDFILE,

        /**
         * Specifies the custom sound file 001.
         */
        SOUNDFILE_001,

        /**
         * Specifies the custom sound file 002.
         */
        SOUNDFILE_002,

        /**
         * Specifies the custom sound file 003.
         */
        SOUNDFILE_003,

        /**
         * Specifies the custom sound file 004.
         */
        SOUNDFILE_004,

        /**
         * Specifies the custom sound file 005.
         */
        SOUNDFILE_005,

        /**
         * Specifies the custom sound file 006.
         */
        SOUNDFILE_006,

        /**
         * Specifies the custom sound file 007.
         */
        SOUNDFILE_007,

        /**
         * Specifies the custom sound file 008.
         */
        SOUNDFILE_008,

        /**
         * Specifies the custom sound file 009.
         */
        SOUNDFILE_009,

        /**
         * Specifies the custom sound file 010.
         */
        SOUNDFILE_010,

        /**
         * Specifies the custom sound file 011.
         */
        SOUNDFILE_011,

        /**
         * Specifies the custom sound file 012.
         */
        SOUNDFILE_012,

        /**
         * Specifies the custom sound file 013.
         */
        SOUNDFILE_013,

        /**
         * Specifies the custom sound file 014.
         */
        SOUNDFILE_014,

        /**
         * Specifies the custom sound file 015.
         */
        SOUNDFILE_015,

        /**
         * Specifies the custom sound file 016.
         */
        SOUNDFILE_016,

        /**
         * Specifies the custom sound file 017.
         */
        SOUNDFILE_017,

        /**
         * Specifies the custom sound file 018.
         */
        SOUNDFILE_018,

        /**
         * Specifies the custom sound file 019.
         */
        SOUNDFILE_019,

        /**
         * Specifies the custom sound file 020.
         */
        SOUNDFILE_020,

        /**
         * Specifies the custom sound file 021.
         */
        SOUNDFILE_021,

        /**
         * Specifies the custom sound file 022.
         */
        SOUNDFILE_022,

        /**
         * Specifies the custom sound file 023.
         */
        SOUNDFILE_023,

        /**
         * Specifies the custom sound file 024.
         */
        SOUNDFILE_024,

        /**
         * Specifies the custom sound file 025.
         */
        SOUNDFILE_025,

        /**
         * Specifies the custom sound file 026.
         */
        SOUNDFILE_026,

        /**
         * Specifies the custom sound file 027.
         */
        SOUNDFILE_027,

        /**
         * Specifies the custom sound file 028.
         */
        SOUNDFILE_028,

        /**
         * Specifies the custom sound file 029.
         */
        SOUNDFILE_029,

        /**
         * Specifies the custom sound file 030.
         */
        SOUNDFILE_030,

        /**
         * Specifies the custom sound file 031.
         */
        SOUNDFILE_031,

        /**
         * Specifies the custom sound file 032.
         */
        SOUNDFILE_032,

        /**
         * Specifies the custom sound file 033.
         */
        SOUNDFILE_033,

        /**
         * Specifies the custom sound file 034.
         */
        SOUNDFILE_034,

        /**
         * Specifies the custom sound file 035.
         */
        SOUNDFILE_035,

        /**
         * Specifies the custom sound file 036.
         */
        SOUNDFILE_036,

        /**
         * Specifies the custom sound file 037.
         */
        SOUNDFILE_037,

        /**
         * Specifies the custom sound file 038.
         */
        SOUNDFILE_038,

        /**
         * Specifies the custom sound file 039.
         */
        SOUNDFILE_039,

        /**
         * Specifies the custom sound file 040.
         */
        SOUNDFILE_040,

        /**
         * Specifies the custom sound file 041.
         */
        SOUNDFILE_041,

        /**
         * Specifies the custom sound file 042.
         */
        SOUNDFILE_042,

        /**
         * Specifies the custom sound file 043.
         */
        SOUNDFILE_043,

        /**
         * Specifies the custom sound file 044.
         */
        SOUNDFILE_044,

        /**
         * Specifies the custom sound file 045.
         */
        SOUNDFILE_045,

        /**
         * Specifies the custom sound file 046.
         */
        SOUNDFILE_046,

        /**
         * Specifies the custom sound file 047.
         */
        SOUNDFILE_047,

        /**
         * Specifies the custom sound file 048.
         */
        SOUNDFILE_048,

        /**
         * Specifies the custom sound file 049.
         */
        SOUNDFILE_049,

        /**
         * Specifies the custom sound file 050.
         */
        SOUNDFILE_050,

        /**
         * Specifies the custom sound file 051.
         */
        SOUNDFILE_051,

        /**
         * Specifies the custom sound file 052.
         */
        SOUNDFILE_052,

        /**
         * Specifies the custom sound file 053.
         */
        SOUNDFILE_053,

        /**
         * Specifies the custom sound file 054.
         */
        SOUNDFILE_054,

        /**
         * Specifies the custom sound file 055.
         */
        SOUNDFILE_055,

        /**
         * Specifies the custom sound file 056.
         */
        SOUNDFILE_056,

        /**
         * Specifies the custom sound file 057.
         */
        SOUNDFILE_057,

        /**
         * Specifies the custom sound file 058.
         */
        SOUNDFILE_058,

        /**
         * Specifies the custom sound file 059.
         */
        SOUNDFILE_059,

        /**
         * Specifies the custom sound file 060.
         */
        SOUNDFILE_060,

        /**
         * Specifies the custom sound file 061.
         */
        SOUNDFILE_061,

        /**
         * Specifies the custom sound file 062.
         */
        SOUNDFILE_062,

        /**
         * Specifies the custom sound file 063.
         */
        SOUNDFILE_063,

        /**
         * Specifies the custom sound file 064.
         */
        SOUNDFILE_064,

        /**
         * Specifies the custom sound file 065.
         */
        SOUNDFILE_065,

        /**
         * Specifies the custom sound file 066.
         */
        SOUNDFILE_066,

        /**
         * Specifies the custom sound file 067.
         */
        SOUNDFILE_067,

        /**
         * Specifies the custom sound file 068.
         */
        SOUNDFILE_068,

        /**
         * Specifies the custom sound file 069.
         */
        SOUNDFILE_069,

        /**
         * Specifies the custom sound file 070.
         */
        SOUNDFILE_070,

        /**
         * Specifies the custom sound file 071.
         */
        SOUNDFILE_071,

        /**
         * Specifies the custom sound file 072.
         */
        SOUNDFILE_072,

        /**
         * Specifies the custom sound file 073.
         */
        SOUNDFILE_073,

        /**
         * Specifies the custom sound file 074.
         */
        SOUNDFILE_074,

        /**
         * Specifies the custom sound file 075.
         */
        SOUNDFILE_075,

        /**
         * Specifies the custom sound file 076.
         */
        SOUNDFILE_076,

        /**
         * Specifies the custom sound file 077.
         */
        SOUNDFILE_077,

        /**
         * Specifies the custom sound file 078.
         */
        SOUNDFILE_078,

        /**
         * Specifies the custom sound file 079.
         */
        SOUNDFILE_079,

        /**
         * Specifies the custom sound file 080.
         */
        SOUNDFILE_080,

        /**
         * Specifies the custom sound file 081.
         */
        SOUNDFILE_081,

        /**
         * Specifies the custom sound file 082.
         */
        SOUNDFILE_082,

        /**
         * Specifies the custom sound file 083.
         */
        SOUNDFILE_083,

        /**
         * Specifies the custom sound file 084.
         */
        SOUNDFILE_084,

        /**
         * Specifies the custom sound file 085.
         */
        SOUNDFILE_085,

        /**
         * Specifies the custom sound file 086.
         */
        SOUNDFILE_086,

        /**
         * Specifies the custom sound file 087.
         */
        SOUNDFILE_087,

        /**
         * Specifies the custom sound file 088.
         */
        SOUNDFILE_088,

        /**
         * Specifies the custom sound file 089.
         */
        SOUNDFILE_089,

        /**
         * Specifies the custom sound file 090.
         */
        SOUNDFILE_090,

        /**
         * Specifies the custom sound file 091.
         */
        SOUNDFILE_091,

        /**
         * Specifies the custom sound file 092.
         */
        SOUNDFILE_092,

        /**
         * Specifies the custom sound file 093.
         */
        SOUNDFILE_093,

        /**
         * Specifies the custom sound file 094.
         */
        SOUNDFILE_094,

        /**
         * Specifies the custom sound file 095.
         */
        SOUNDFILE_095,

        /**
         * Specifies the custom sound file 096.
         */
        SOUNDFILE_096,

        /**
         * Specifies the custom sound file 097.
         */
        SOUNDFILE_097,

        /**
         * Specifies the custom sound file 098.
         */
        SOUNDFILE_098,

        /**
         * Specifies the custom sound file 099.
         */
        SOUNDFILE_099,

        /**
         * Specifies the custom sound file 100.
         */
        SOUNDFILE_100,

        /**
         * Specifies the custom sound file 101.
         */
        SOUNDFILE_101,

        /**
         * Specifies the custom sound file 102.
         */
        SOUNDFILE_102,

        /**
         * Specifies the custom sound file 103.
         */
        SOUNDFILE_103,

        /**
         * Specifies the custom sound file 104.
         */
        SOUNDFILE_104,

        /**
         * Specifies the custom sound file 105.
         */
        SOUNDFILE_105,

        /**
         * Specifies the custom sound file 106.
         */
        SOUNDFILE_106,

        /**
         * Specifies the custom sound file 107.
         */
        SOUNDFILE_107,

        /**
         * Specifies the custom sound file 108.
         */
        SOUNDFILE_108,

        /**
         * Specifies the custom sound file 109.
         */
        SOUNDFILE_109,

        /**
         * Specifies the custom sound file 110.
         */
        SOUNDFILE_110,

        /**
         * Specifies the custom sound file 111.
         */
        SOUNDFILE_111,

        /**
         * Specifies the custom sound file 112.
         */
        SOUNDFILE_112,

        /**
         * Specifies the custom sound file 113.
         */
        SOUNDFILE_113,

        /**
         * Specifies the custom sound file 114.
         */
        SOUNDFILE_114,

        /**
         * Specifies the custom sound file 115.
         */
        SOUNDFILE_115,

        /**
         * Specifies the custom sound file 116.
         */
        SOUNDFILE_116,

        /**
         * Specifies the custom sound file 117.
         */
        SOUNDFILE_117,

        /**
         * Specifies the custom sound file 118.
         */
        SOUNDFILE_118,

        /**
         * Specifies the custom sound file 119.
         */
        SOUNDFILE_119,

        /**
         * Specifies the custom sound file 120.
         */
        SOUNDFILE_120,

        /**
         * Specifies the custom sound file 121.
         */
        SOUNDFILE_121,

        /**
         * Specifies the custom sound file 122.
         */
        SOUNDFILE_122,

        /**
         * Specifies the custom sound file 123.
         */
        SOUNDFILE_123,

        /**
         * Specifies the custom sound file 124.
         */
        SOUNDFILE_124,

        /**
         * Specifies the custom sound file 125.
         */
        SOUNDFILE_125,

        /**
         * Specifies the custom sound file 126.
         */
        SOUNDFILE_126,

        /**
         * Specifies the custom sound file 127.
         */
        SOUNDFILE_127,

        /**
         * Specifies the custom sound file 128.
         */
        SOUNDFILE_128,

        /**
         * Specifies the custom sound file 129.
         */
        SOUNDFILE_129,

        /**
         * Specifies the custom sound file 130.
         */
        SOUNDFILE_130,

        /**
         * Specifies the custom sound file 131.
         */
        SOUNDFILE_131,

        /**
         * Specifies the custom sound file 132.
         */
        SOUNDFILE_132,

        /**
         * Specifies the custom sound file 133.
         */
        SOUNDFILE_133,

        /**
         * Specifies the custom sound file 134.
         */
        SOUNDFILE_134,

        /**
         * Specifies the custom sound file 135.
         */
        SOUNDFILE_135,

        /**
         * Specifies the custom sound file 136.
         */
        SOUNDFILE_136,

        /**
         * Specifies the custom sound file 137.
         */
        SOUNDFILE_137,

        /**
         * Specifies the custom sound file 138.
         */
        SOUNDFILE_138,

        /**
         * Specifies the custom sound file 139.
         */
        SOUNDFILE_139,

        /**
         * Specifies the custom sound file 140.
         */
        SOUNDFILE_140,

        /**
         * Specifies the custom sound file 141.
         */
        SOUNDFILE_141,

        /**
         * Specifies the custom sound file 142.
         */
        SOUNDFILE_142,

        /**
         * Specifies the custom sound file 143.
         */
        SOUNDFILE_143,

        /**
         * Specifies the custom sound file 144.
         */
        SOUNDFILE_144,

        /**
         * Specifies the custom sound file 145.
         */
        SOUNDFILE_145,

        /**
         * Specifies the custom sound file 146.
         */
        SOUNDFILE_146,

        /**
         * Specifies the custom sound file 147.
         */
        SOUNDFILE_147,

        /**
         * Specifies the custom sound file 148.
         */
        SOUNDFILE_148,

        /**
         * Specifies the custom sound file 149.
         */
        SOUNDFILE_149,

        /**
         * Specifies the custom sound file 150.
         */
        SOUNDFILE_150,

        /**
         * Specifies the custom sound file 151.
         */
        SOUNDFILE_151,

        /**
         * Specifies the custom sound file 152.
         */
        SOUNDFILE_152,

        /**
         * Specifies the custom sound file 153.
         */
        SOUNDFILE_153,

        /**
         * Specifies the custom sound file 154.
         */
        SOUNDFILE_154,

        /**
         * Specifies the custom sound file 155.
         */
        SOUNDFILE_155,

        /**
         * Specifies the custom sound file 156.
         */
        SOUNDFILE_156,

        /**
         * Specifies the custom sound file 157.
         */
        SOUNDFILE_157,

        /**
         * Specifies the custom sound file 158.
         */
        SOUNDFILE_158,

        /**
         * Specifies the custom sound file 159.
         */
        SOUNDFILE_159,

        /**
         * Specifies the custom sound file 160.
         */
        SOUNDFILE_160,

        /**
         * Specifies the custom sound file 161.
         */
        SOUNDFILE_161,

        /**
         * Specifies the custom sound file 162.
         */
        SOUNDFILE_162,

        /**
         * Specifies the custom sound file 163.
         */
        SOUNDFILE_163,

        /**
         * Specifies the custom sound file 164.
         */
        SOUNDFILE_164,

        /**
         * Specifies the custom sound file 165.
         */
        SOUNDFILE_165,

        /**
         * Specifies the custom sound file 166.
         */
        SOUNDFILE_166,

        /**
         * Specifies the custom sound file 167.
         */
        SOUNDFILE_167,

        /**
         * Specifies the custom sound file 168.
         */
        SOUNDFILE_168,

        /**
         * Specifies the custom sound file 169.
         */
        SOUNDFILE_169,

        /**
         * Specifies the custom sound file 170.
         */
        SOUNDFILE_170,

        /**
         * Specifies the custom sound file 171.
         */
        SOUNDFILE_171,

        /**
         * Specifies the custom sound file 172.
         */
        SOUNDFILE_172,

        /**
         * Specifies the custom sound file 173.
         */
        SOUNDFILE_173,

        /**
         * Specifies the custom sound file 174.
         */
        SOUNDFILE_174,

        /**
         * Specifies the custom sound file 175.
         */
        SOUNDFILE_175,

        /**
         * Specifies the custom sound file 176.
         */
        SOUNDFILE_176,

        /**
         * Specifies the custom sound file 177.
         */
        SOUNDFILE_177,

        /**
         * Specifies the custom sound file 178.
         */
        SOUNDFILE_178,

        /**
         * Specifies the custom sound file 179.
         */
        SOUNDFILE_179,

        /**
         * Specifies the custom sound file 180.
         */
        SOUNDFILE_180,

        /**
         * Specifies the custom sound file 181.
         */
        SOUNDFILE_181,

        /**
         * Specifies the custom sound file 182.
         */
        SOUNDFILE_182,

        /**
         * Specifies the custom sound file 183.
         */
        SOUNDFILE_183,

        /**
         * Specifies the custom sound file 184.
         */
        SOUNDFILE_184,

        /**
         * Specifies the custom sound file 185.
         */
        SOUNDFILE_185,

        /**
         * Specifies the custom sound file 186.
         */
        SOUNDFILE_186,

        /**
         * Specifies the custom sound file 187.
         */
        SOUNDFILE_187,

        /**
         * Specifies the custom sound file 188.
         */
        SOUNDFILE_188,

        /**
         * Specifies the custom sound file 189.
         */
        SOUNDFILE_189,

        /**
         * Specifies the custom sound file 190.
         */
        SOUNDFILE_190,

        /**
         * Specifies the custom sound file 191.
         */
        SOUNDFILE_191,

        /**
         * Specifies the custom sound file 192.
         */
        SOUNDFILE_192,

        /**
         * Specifies the custom sound file 193.
         */
        SOUNDFILE_193,

        /**
         * Specifies the custom sound file 194.
         */
        SOUNDFILE_194,

        /**
         * Specifies the custom sound file 195.
         */
        SOUNDFILE_195,

        /**
         * Specifies the custom sound file 196.
         */
        SOUNDFILE_196,

        /**
         * Specifies the custom sound file 197.
         */
        SOUNDFILE_197,

        /**
         * Specifies the custom sound file 198.
         */
        SOUNDFILE_198,

        /**
         * Specifies the custom sound file 199.
         */
        SOUNDFILE_199,

        /**
         * Specifies the custom sound file 200.
         */
        SOUNDFILE_200,

        /**
         * Specifies the custom sound file 201.
         */
        SOUNDFILE_201,

        /**
         * Specifies the custom sound file 202.
         */
        SOUNDFILE_202,

        /**
         * Specifies the custom sound file 203.
         */
        SOUNDFILE_203,

        /**
         * Specifies the custom sound file 204.
         */
        SOUNDFILE_204,

        /**
         * Specifies the custom sound file 205.
         */
        SOUNDFILE_205,

        /**
         * Specifies the custom sound file 206.
         */
        SOUNDFILE_206,

        /**
         * Specifies the custom sound file 207.
         */
        SOUNDFILE_207,

        /**
         * Specifies the custom sound file 208.
         */
        SOUNDFILE_208,

        /**
         * Specifies the custom sound file 209.
         */
        SOUNDFILE_209,

        /**
         * Specifies the custom sound file 210.
         */
        SOUNDFILE_210,

        /**
         * Specifies the custom sound file 211.
         */
        SOUNDFILE_211,

        /**
         * Specifies the custom sound file 212.
         */
        SOUNDFILE_212,

        /**
         * Specifies the custom sound file 213.
         */
        SOUNDFILE_213,

        /**
         * Specifies the custom sound file 214.
         */
        SOUNDFILE_214,

        /**
         * Specifies the custom sound file 215.
         */
        SOUNDFILE_215,

        /**
         * Specifies the custom sound file 216.
         */
        SOUNDFILE_216,

        /**
         * Specifies the custom sound file 217.
         */
        SOUNDFILE_217,

        /**
         * Specifies the custom sound file 218.
         */
        SOUNDFILE_218,

        /**
         * Specifies the custom sound file 219.
         */
        SOUNDFILE_219,

        /**
         * Specifies the custom sound file 220.
         */
        SOUNDFILE_220,

        /**
         * Specifies the custom sound file 221.
         */
        SOUNDFILE_221,

        /**
         * Specifies the custom sound file 222.
         */
        SOUNDFILE_222,

        /**
         * Specifies the custom sound file 223.
         */
        SOUNDFILE_223,

        /**
         * Specifies the custom sound file 224.
         */
        SOUNDFILE_224,

        /**
         * Specifies the custom sound file 225.
         */
        SOUNDFILE_225,

        /**
         * Specifies the custom sound file 226.
         */
        SOUNDFILE_226,

        /**
         * Specifies the custom sound file 227.
         */
        SOUNDFILE_227,

        /**
         * Specifies the custom sound file 228.
         */
        SOUNDFILE_228,

        /**
         * Specifies the custom sound file 229.
         */
        SOUNDFILE_229,

        /**
         * Specifies the custom sound file 230.
         */
        SOUNDFILE_230,

        /**
         * Specifies the custom sound file 231.
         */
        SOUNDFILE_231,

        /**
         * Specifies the custom sound file 232.
         */
        SOUNDFILE_232,

        /**
         * Specifies the custom sound file 233.
         */
        SOUNDFILE_233,

        /**
         * Specifies the custom sound file 234.
         */
        SOUNDFILE_234,

        /**
         * Specifies the custom sound file 235.
         */
        SOUNDFILE_235,

        /**
         * Specifies the custom sound file 236.
         */
        SOUNDFILE_236,

        /**
         * Specifies the custom sound file 237.
         */
        SOUNDFILE_237,

        /**
         * Specifies the custom sound file 238.
         */
        SOUNDFILE_238,

        /**
         * Specifies the custom sound file 239.
         */
        SOUNDFILE_239,

        /**
         * Specifies the custom sound file 240.
         */
        SOUNDFILE_240,

        /**
         * Specifies the custom sound file 241.
         */
        SOUNDFILE_241,

        /**
         * Specifies the custom sound file 242.
         */
        SOUNDFILE_242,

        /**
         * Specifies the custom sound file 243.
         */
        SOUNDFILE_243,

        /**
         * Specifies the custom sound file 244.
         */
        SOUNDFILE_244,

        /**
         * Specifies the custom sound file 245.
         */
        SOUNDFILE_245,

        /**
         * Specifies the custom sound file 246.
         */
        SOUNDFILE_246,

        /**
         * Specifies the custom sound file 247.
         */
        SOUNDFILE_247,

        /**
         * Specifies the custom sound file 248.
         */
        SOUNDFILE_248,

        /**
         * Specifies the custom sound file 249.
         */
        SOUNDFILE_249,

        /**
         * Specifies the custom sound file 250.
         */
        SOUNDFILE_250,

        /**
         * Specifies the custom sound file 251.
         */
        SOUNDFILE_251,

        /**
         * Specifies the custom sound file 252.
         */
        SOUNDFILE_252,

        /**
         * Specifies the value for: use random sound file.
         */
        RANDOM_SOUNDFILE,

        /**
         * Specifies the value for: nochange (stay with current configuration).
         */
        OLD_VALUE,

        /**
         * Specifies the value for: don't care.
         */
        DO_NOT_CARE;

    };

    /**
     * Returns the {@link Double} representing the volume level between 0.0 and 1.0.
     * 
     * @return the volume level as {@link Double}.
     */
    public Double getVolumeLevel();

    /**
     * Returns the {@link SoundFile} which is, or should, actually be played back.
     * 
     * @return the {@link SoundFile}.
     * 
     */
    public SoundFile getSoundFile();

    /**
     * Sets the {@link Double} value representing the volume level as parameter.
     * 
     * @param volumeLevel
     *            the volumeLevel to play back.
     */
    public void setVolumeLevel(final Double volumeLevel);

    /**
     * Sets the {@link SoundFile} parameter.
     * 
     * @param soundFile
     *            the file which should be, or is, played back.
     */
    public void setSoundFile(final SoundFile soundFile);

}
