/* Stand-in DSP/BIOS 5 install: the RTDX headers of the c6000 family. */
