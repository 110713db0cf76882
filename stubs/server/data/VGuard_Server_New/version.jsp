1,dexcfg.zip,dexver.zip,dexsym.zip,dexsig.zip,dexpub.zip
