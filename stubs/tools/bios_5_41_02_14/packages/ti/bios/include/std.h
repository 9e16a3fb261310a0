/* Stand-in DSP/BIOS 5 install: the folder the BIOS_INCLUDE_DIR macro names. */
